package app.db.model;

public class UserProfile {
    public Long id;
    public String nickname;
    public String token;
    public String avatar;
    public String phone;
    public boolean vip;

    public UserProfile(Long id, String nickname, String avatar, String token,
            String phone, boolean vip) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.token = token;
        this.phone = phone;
        this.vip = vip;
    }

    public UserProfile() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public Long getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isVip() {
        return vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
