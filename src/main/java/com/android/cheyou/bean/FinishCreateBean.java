/*
 * Holds a response made of an int result, a String errorReason and a data entity. That entity
 * carries 42 fields of text, numbers and flags, a nested club record and a list of car model
 * records. Every member is a plain setter or getter with no checks, so values come back exactly as
 * set, unset references read null and unset primitives read 0 or false. No class here overrides
 * toString, so printing an instance shows a class name and hash rather than field values.
 */
package com.android.cheyou.bean;

import java.io.Serializable;
import java.util.List;

public class FinishCreateBean {
    /**
     * Primitive int, so a missing result reads 0; nothing here says which values mean success.
     */
    private int result;
    private DataEntity data;
    /**
     * String here, whereas the sibling response class types errorReason as Object; code moving
     * values between the two must convert.
     */
    private String errorReason;

    public void setResult(int result) {
        this.result = result;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public int getResult() {
        return result;
    }

    public DataEntity getData() {
        return data;
    }

    public String getErrorReason() {
        return errorReason;
    }

    /**
     * Implements Serializable, so it can be passed where a Serializable is expected. All its
     * fields are private and reached only through the paired setters and getters below.
     */
    public static class DataEntity implements Serializable {
        private String areaMobile;
        private String leaderNO;
        /**
         * memberState is a String rather than an enum, so any text is accepted.
         */
        private String memberState;
        /**
         * isPush, isSharePosition, hasData, isWifi and openRadar are primitive booleans that read
         * false when unset. Their getters add an is prefix, giving names such as isIsPush and
         * isIsWifi.
         */
        private boolean isPush;
        /**
         * mail and email are separate fields with separate accessors; setting one leaves the other
         * unchanged.
         */
        private String mail;
        private String signature;
        /**
         * userPic and userPicName are stored independently; setting one does not derive or update
         * the other.
         */
        private String userPic;
        private String city;
        private String crtTime;
        private String language;
        private String type;
        private String travelAgency;
        /**
         * bgPic is held as given; nothing here loads, checks or resolves it.
         */
        private String bgPic;
        private boolean isSharePosition;
        private String province;
        /**
         * club is a String while club2 holds a Club2Entity. The two are set independently and
         * nothing here keeps them consistent.
         */
        private String club;
        private Club2Entity club2;
        /**
         * isFriend is a String, not a boolean, so it reads null rather than false when unset.
         */
        private String isFriend;
        /**
         * id and sex are primitive ints that read 0 when unset, so an unset value cannot be told
         * apart from a real 0.
         */
        private int id;
        /**
         * leaderNO and leaderCertificate are separate Strings; nothing requires one when the other
         * is set.
         */
        private String leaderCertificate;
        private String email;
        /**
         * height, width, age, workYear, level and sharePositionCount are all Strings; nothing here
         * parses or range-checks them.
         */
        private String height;
        private String sharePositionCount;
        private String persistenceKey;
        private String level;
        private String nickName;
        private int sex;
        private boolean hasData;
        private String mobile;
        private String userPicName;
        private String sessionId;
        private boolean isWifi;
        private boolean openRadar;
        /**
         * lastLoginData, lastUpdateTime and crtTime are Strings, so no date parsing or ordering
         * happens in this class.
         */
        private String lastLoginData;
        /**
         * teamId is a String here, while the sibling team classes use int or long. Converting it
         * needs Integer.parseInt or Long.parseLong, which throw NumberFormatException on null or
         * non-numeric text.
         */
        private String teamId;
        private String idcard;
        private String name;
        private String width;
        private String workYear;
        private String age;
        private String lastUpdateTime;
        /**
         * Stored by reference: getCarModel returns the same list passed to setCarModel, so edits
         * through either reach the other; it may be null.
         */
        private List<CarModelEntity> carModel;

        public void setAreaMobile(String areaMobile) {
            this.areaMobile = areaMobile;
        }

        public void setLeaderNO(String leaderNO) {
            this.leaderNO = leaderNO;
        }

        public void setMemberState(String memberState) {
            this.memberState = memberState;
        }

        public void setIsPush(boolean isPush) {
            this.isPush = isPush;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCrtTime(String crtTime) {
            this.crtTime = crtTime;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTravelAgency(String travelAgency) {
            this.travelAgency = travelAgency;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public void setIsSharePosition(boolean isSharePosition) {
            this.isSharePosition = isSharePosition;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setClub(String club) {
            this.club = club;
        }

        public void setClub2(Club2Entity club2) {
            this.club2 = club2;
        }

        public void setIsFriend(String isFriend) {
            this.isFriend = isFriend;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeaderCertificate(String leaderCertificate) {
            this.leaderCertificate = leaderCertificate;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setSharePositionCount(String sharePositionCount) {
            this.sharePositionCount = sharePositionCount;
        }

        public void setPersistenceKey(String persistenceKey) {
            this.persistenceKey = persistenceKey;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUserPicName(String userPicName) {
            this.userPicName = userPicName;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setIsWifi(boolean isWifi) {
            this.isWifi = isWifi;
        }

        public void setOpenRadar(boolean openRadar) {
            this.openRadar = openRadar;
        }

        public void setLastLoginData(String lastLoginData) {
            this.lastLoginData = lastLoginData;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setWorkYear(String workYear) {
            this.workYear = workYear;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setCarModel(List<CarModelEntity> carModel) {
            this.carModel = carModel;
        }

        /**
         * Getters return the stored values without defaults or copies, mirroring the setters above
         * one for one.
         */
        public String getAreaMobile() {
            return areaMobile;
        }

        public String getLeaderNO() {
            return leaderNO;
        }

        public String getMemberState() {
            return memberState;
        }

        public boolean isIsPush() {
            return isPush;
        }

        public String getMail() {
            return mail;
        }

        public String getSignature() {
            return signature;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getCity() {
            return city;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public String getLanguage() {
            return language;
        }

        public String getType() {
            return type;
        }

        public String getTravelAgency() {
            return travelAgency;
        }

        public String getBgPic() {
            return bgPic;
        }

        public boolean isIsSharePosition() {
            return isSharePosition;
        }

        public String getProvince() {
            return province;
        }

        public String getClub() {
            return club;
        }

        public Club2Entity getClub2() {
            return club2;
        }

        public String getIsFriend() {
            return isFriend;
        }

        public int getId() {
            return id;
        }

        public String getLeaderCertificate() {
            return leaderCertificate;
        }

        public String getEmail() {
            return email;
        }

        public String getHeight() {
            return height;
        }

        public String getSharePositionCount() {
            return sharePositionCount;
        }

        public String getPersistenceKey() {
            return persistenceKey;
        }

        public String getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public int getSex() {
            return sex;
        }

        public boolean isHasData() {
            return hasData;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserPicName() {
            return userPicName;
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean isIsWifi() {
            return isWifi;
        }

        public boolean isOpenRadar() {
            return openRadar;
        }

        public String getLastLoginData() {
            return lastLoginData;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getName() {
            return name;
        }

        public String getWidth() {
            return width;
        }

        public String getWorkYear() {
            return workYear;
        }

        public String getAge() {
            return age;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public List<CarModelEntity> getCarModel() {
            return carModel;
        }

        /**
         * Nested club record held by club2; every field is set and read directly, with owner and
         * id as ints that default to 0.
         */
        public static class Club2Entity {
            private int owner;
            /**
             * person and person2 are separate Strings with no link enforced between them.
             */
            private String person2;
            private String clubPic;
            private String person;
            private String clubName;
            private String details;
            private int id;
            private String place;
            /**
             * type and brand are free text; no set of allowed values is checked here.
             */
            private String type;
            private String brand;

            /**
             * Setters come first and getters after; each only assigns or returns its own field.
             */
            public void setOwner(int owner) {
                this.owner = owner;
            }

            public void setPerson2(String person2) {
                this.person2 = person2;
            }

            public void setClubPic(String clubPic) {
                this.clubPic = clubPic;
            }

            public void setPerson(String person) {
                this.person = person;
            }

            public void setClubName(String clubName) {
                this.clubName = clubName;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPlace(String place) {
                this.place = place;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public int getOwner() {
                return owner;
            }

            public String getPerson2() {
                return person2;
            }

            public String getClubPic() {
                return clubPic;
            }

            public String getPerson() {
                return person;
            }

            public String getClubName() {
                return clubName;
            }

            public String getDetails() {
                return details;
            }

            public int getId() {
                return id;
            }

            public String getPlace() {
                return place;
            }

            public String getType() {
                return type;
            }

            public String getBrand() {
                return brand;
            }
        }

        /**
         * One element of carModel. It has its own int id, defaulting to 0, separate from the data
         * entity's id.
         */
        public static class CarModelEntity {
            /**
             * ranks, model and brand are plain Strings, stored and returned unchanged.
             */
            private String ranks;
            private String model;
            private int id;
            private String brand;

            public void setRanks(String ranks) {
                this.ranks = ranks;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getRanks() {
                return ranks;
            }

            public String getModel() {
                return model;
            }

            public int getId() {
                return id;
            }

            public String getBrand() {
                return brand;
            }
        }
    }
}
