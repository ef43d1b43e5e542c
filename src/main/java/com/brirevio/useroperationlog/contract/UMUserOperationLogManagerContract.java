package com.brirevio.useroperationlog.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;

import java.util.List;

/**
 * MVP contract for the account's operation log: read page by page, and cleared.
 */
public interface UMUserOperationLogManagerContract {
    interface view extends ImpBaseView {
        void showMessage(String message);

        /** isAdd: the page goes after the rows shown (a load-more), else it replaces them. */
        void getOperationLogsSuccess(List<UMUserOperationLogInfo> data, boolean isAdd);

        void showNoData();

        void getOperationLogsFail();
    }

    interface presenter extends ImpBasePresenter {
        void getOperationLogs(int pageNo, int pageSize);

        void deleteOperationLogs();
    }
}
