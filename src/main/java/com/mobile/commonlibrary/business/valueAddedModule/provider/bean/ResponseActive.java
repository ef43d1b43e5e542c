package com.mobile.commonlibrary.business.valueAddedModule.provider.bean;

import java.util.ArrayList;

/**
 * The cloud server's list of active orders (packages) of the user's devices.
 */
public class ResponseActive {
    private ArrayList<ContentBean> content;

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<ContentBean> content) {
        this.content = content;
    }

    /** An order: its package, and what it covers (ext). */
    public static class ContentBean {
        private String id;
        private String orderId;
        private String specification;
        private ExtBean ext;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        /** The channel an order covers, and when it runs. */
        public static class ExtBean {
            private String hostId;
            private String deviceId;
            private String startTime;
            private String endTime;
            private int expired;
            /** of cloud storage: how many days the records are kept */
            private int lifeCycle;
            /** of cloud storage: which records are kept (all, or alarms only) */
            private int recordType;

            public int getLifeCycle() {
                return lifeCycle;
            }

            public void setLifeCycle(int lifeCycle) {
                this.lifeCycle = lifeCycle;
            }

            public int getRecordType() {
                return recordType;
            }

            public void setRecordType(int recordType) {
                this.recordType = recordType;
            }

            /** of a share extension: how many users the channel may be shared with */
            private int maxUser;
            /** of a share extension: how many of them may watch at once */
            private int sameTime;

            public int getMaxUser() {
                return maxUser;
            }

            public void setMaxUser(int maxUser) {
                this.maxUser = maxUser;
            }

            public int getSameTime() {
                return sameTime;
            }

            public void setSameTime(int sameTime) {
                this.sameTime = sameTime;
            }

            public String getHostId() {
                return hostId;
            }

            public void setHostId(String hostId) {
                this.hostId = hostId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getExpired() {
                return expired;
            }

            public void setExpired(int expired) {
                this.expired = expired;
            }
        }
    }
}
