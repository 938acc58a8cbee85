package com.bralevio.v2.model;

public class SystemCheck {
    /** The server notice, null when there is none. */
    public SystemInfoEntity systemInfo;

    public static class SystemInfoEntity {
        public int btnFlag;
        public String content;
        public int flag;
        public String image;
        public String target;
        public String textLeft;
        public String textRight;
        public String title;
    }
}
