/*
 * Stands in for the route entries that arouter-compiler makes for androidx fragments in a jetified
 * build: the compiler that this build runs knows only android.app and support-library fragments,
 * so it refuses @Route on an androidx fragment. ARouter asks its pre-treatment service before each
 * navigation; on its first use this service adds the fragment routes below to ARouter's table, so
 * a path of the code leads to its fragment as the generated table would.
 */
package com.alibaba.android.arouter.routes;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.mine.view.MMMineFragment;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.mainframe.setting.FGMGroupListViewFragment;

@Route(path = "/routes/androidx/AndroidxFragmentRoutes")
public class AndroidxFragmentRoutes implements PretreatmentService {

    @Override
    public void init(Context context) {
        add(ARouterInterface.FGM_Fragment_GroupList, FGMGroupListViewFragment.class);
        add(ARouterInterface.MM_FRAGMENT_MINE, MMMineFragment.class);
    }

    private static void add(final String path, final Class<?> fragment) {
        final String group = path.substring(1, path.indexOf('/', 1));
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.FRAGMENT, fragment, path, group, -1, Integer.MIN_VALUE)));
    }

    @Override
    public boolean onPretreatment(Context context, Postcard postcard) {
        return true;
    }
}
