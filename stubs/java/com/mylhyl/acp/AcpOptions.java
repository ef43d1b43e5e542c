/*
 * Stands in for the acp permission library (com.mylhyl.acp): the permissions to ask for, and the
 * texts of the dialogs that explain a request and a refusal.
 */
package com.mylhyl.acp;

public class AcpOptions {
    String[] permissions = new String[0];
    String deniedMessage;
    String deniedCloseBtn;
    String deniedSettingBtn;
    String rationalMessage;
    String rationalBtn;

    private AcpOptions() {
    }

    public static class Builder {
        private final AcpOptions options = new AcpOptions();

        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        /** Shown when a permission was refused, with a close and a settings button. */
        public Builder setDeniedMessage(String message) {
            options.deniedMessage = message;
            return this;
        }

        public Builder setDeniedCloseBtn(String text) {
            options.deniedCloseBtn = text;
            return this;
        }

        public Builder setDeniedSettingBtn(String text) {
            options.deniedSettingBtn = text;
            return this;
        }

        /** Shown before asking again for a permission that the user refused once. */
        public Builder setRationalMessage(String message) {
            options.rationalMessage = message;
            return this;
        }

        public Builder setRationalBtn(String text) {
            options.rationalBtn = text;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
