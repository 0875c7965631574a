/*
 * Model of the announcement info response: it extends NetResultBean and holds a Data object with
 * the announcement details, a ctime and polling settings, and AnnouncementInfoDTO nests an
 * AnnouncementImgDTO with one picture string per screen orientation. The dialogs reach the details
 * through getData().getAnnouncementInfoDTO() and read the title, content and clickBehavior. Each
 * class has plain getters and setters and a toString that prints its fields, nesting the inner
 * classes' own toString output.
 */
package com.common.common.announcement.net;

import java.io.Serializable;

public class AnnouncementGetInfoResponse extends NetResultBean {
    /**
     * Null until setData is called; toString then prints "data=null".
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data; anything kept in NetResultBean is not included.
        return "AnnouncementGetInfoResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested and Serializable, so it can be created and stored without an outer response
     * instance.
     */
    public static class Data implements Serializable {

        /**
         * Unlike the DTO's string fields this starts null, and getData().getAnnouncementInfoDTO()
         * returns null until it is set.
         */
        private AnnouncementInfoDTO announcementInfoDTO;
        /**
         * 0 until setCtime is called.
         */
        private long ctime = 0;
        /**
         * False until set; the getter is isPollingInterface and the setter setPollingInterface,
         * both built on the field name without repeating the prefix.
         */
        private boolean isPollingInterface;
        /**
         * 0 until set; no unit is given in this code.
         */
        private int pollingInterval;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        public long getCtime() {
            return ctime;
        }

        public boolean isPollingInterface() {
            return isPollingInterface;
        }

        public int getPollingInterval() {
            return pollingInterval;
        }

        public void setAnnouncementInfoDTO(AnnouncementInfoDTO announcementInfoDTO) {
            this.announcementInfoDTO = announcementInfoDTO;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setPollingInterface(boolean pollingInterface) {
            isPollingInterface = pollingInterface;
        }

        public void setPollingInterval(int pollingInterval) {
            this.pollingInterval = pollingInterval;
        }

        @Override
        public String toString() {
            // announcementInfoDTO is printed through its own toString, or as "null" when unset.
            return "Data{" +
                    "announcementInfoDTO=" + announcementInfoDTO +
                    ", ctime=" + ctime +
                    ", isPollingInterface=" + isPollingInterface +
                    ", pollingInterval=" + pollingInterval +
                    '}';
        }

        /**
         * Announcement details. Every String field starts as "" and every int as 0, so getters
         * return non-null strings unless a setter stores null; announcementImgDTO is the only
         * object field and starts null.
         */
        public static class AnnouncementInfoDTO implements Serializable {
            /**
             * AnnouncementTextDialog parses this as HTML and turns its links into clickable spans.
             */
            private String announcementContent = "";
            private int announcementFrequencyType = 0;
            private AnnouncementImgDTO announcementImgDTO;
            private String announcementLanguage = "";
            private String announcementLanguageCode = "";
            private String announcementName = "";
            private int announcementStyle = 0;
            /**
             * AnnouncementTextDialog hides its title view when this is empty.
             */
            private String announcementTitle = "";
            private int announcementType =0;
            /**
             * Read by AnnouncementBaseDialog.getClickBehavior: 1 dismisses and finishes the act, 2
             * only dismisses, and any other value keeps the dialog open;
             * AnnouncementEventUtil.onClose reports 1 as "stop_service" and the rest as "common".
             */
            private int clickBehavior = 0;
            private String endTime = "";
            /**
             * 0 until set, so an unset id cannot be told apart from a real id of 0.
             */
            private int id = 0;
            private String startTime = "";

            public String getAnnouncementContent() {
                return announcementContent;
            }

            public String getAnnouncementLanguage() {
                return announcementLanguage;
            }

            public String getAnnouncementLanguageCode() {
                return announcementLanguageCode;
            }

            public String getAnnouncementTitle() {
                return announcementTitle;
            }

            public int getAnnouncementType() {
                return announcementType;
            }

            public void setAnnouncementType(int announcementType) {
                this.announcementType = announcementType;
            }

            public int getAnnouncementStyle() {
                return announcementStyle;
            }

            public int getClickBehavior() {
                return clickBehavior;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getAnnouncementName() {
                return announcementName;
            }

            public void setAnnouncementContent(String announcementContent) {
                this.announcementContent = announcementContent;
            }

            public void setAnnouncementLanguage(String announcementLanguage) {
                this.announcementLanguage = announcementLanguage;
            }

            public void setAnnouncementLanguageCode(String announcementLanguageCode) {
                this.announcementLanguageCode = announcementLanguageCode;
            }

            public void setAnnouncementTitle(String announcementTitle) {
                this.announcementTitle = announcementTitle;
            }

            public void setAnnouncementName(String announcementName) {
                this.announcementName = announcementName;
            }

            public void setAnnouncementStyle(int announcementStyle) {
                this.announcementStyle = announcementStyle;
            }

            public void setClickBehavior(int clickBehavior) {
                this.clickBehavior = clickBehavior;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getAnnouncementFrequencyType() {
                return announcementFrequencyType;
            }

            public void setAnnouncementFrequencyType(int announcementFrequencyType) {
                this.announcementFrequencyType = announcementFrequencyType;
            }

            public AnnouncementImgDTO getAnnouncementImgDTO() {
                return announcementImgDTO;
            }

            public void setAnnouncementImgDTO(AnnouncementImgDTO announcementImgDTO) {
                this.announcementImgDTO = announcementImgDTO;
            }

            @Override
            public String toString() {
                // String fields are wrapped in single quotes, ints are printed bare, and
                // announcementImgDTO is printed through its own toString or as "null".
                return "AnnouncementInfoDTO{" +
                        "announcementContent='" + announcementContent + '\'' +
                        ", announcementFrequencyType=" + announcementFrequencyType +
                        ", announcementImgDTO=" + announcementImgDTO +
                        ", announcementLanguage='" + announcementLanguage + '\'' +
                        ", announcementLanguageCode='" + announcementLanguageCode + '\'' +
                        ", announcementName='" + announcementName + '\'' +
                        ", announcementStyle=" + announcementStyle +
                        ", announcementTitle='" + announcementTitle + '\'' +
                        ", announcementType=" + announcementType +
                        ", clickBehavior=" + clickBehavior +
                        ", endTime='" + endTime + '\'' +
                        ", id=" + id +
                        ", startTime='" + startTime + '\'' +
                        '}';
            }

            /**
             * Holds one picture string per orientation, horizontal and vertical; both start as ""
             * and have no logic beyond getters and setters.
             */
            public static class AnnouncementImgDTO implements Serializable {
                private String horizontalScreenPicture = "";
                private String verticalScreenPicture = "";

                public String getHorizontalScreenPicture() {
                    return horizontalScreenPicture;
                }

                public void setHorizontalScreenPicture(String horizontalScreenPicture) {
                    this.horizontalScreenPicture = horizontalScreenPicture;
                }

                public String getVerticalScreenPicture() {
                    return verticalScreenPicture;
                }

                public void setVerticalScreenPicture(String verticalScreenPicture) {
                    this.verticalScreenPicture = verticalScreenPicture;
                }

                @Override
                public String toString() {
                    // Both strings are printed in single quotes, so an empty path shows as ''.
                    return "AnnouncementImgDTO{" +
                            "horizontalScreenPicture='" + horizontalScreenPicture + '\'' +
                            ", verticalScreenPicture='" + verticalScreenPicture + '\'' +
                            '}';
                }
            }

        }

    }
}
