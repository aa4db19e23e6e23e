/*
 * Holds one signed-in account's profile and credential strings and passes them between Android
 * components as a Parcelable. Every field starts from a non-null default except phoneAuth.
 * writeToParcel and readFromParcel carry one int followed by eleven strings in one fixed order,
 * which both methods must keep. Several getters turn null into "" (and, for msisdn and email,
 * blank text too) and store that back, so reading a field can change it. Fields without such a
 * getter can come back null after a null string is unparceled.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class TvigAccout implements Parcelable {

    /**
     * Stays -1 until setWhichLogin is called; the class gives no meaning to any other value.
     */
    private int whichLogin = -1;

    // login variables
    private String auth_id = "";
    private String name = "";
    private String msisdn = "";
    private String email = "";
    private String accessToken = "";

    private String id = "";
    private String token = "";
    private String secret = "";
    /**
     * Starts at "0" rather than "", the same value setMeetMeId substitutes for blank input.
     */
    private String meetMeId = "0";
    private String phoneAuth = null;
    private String imageUrl = "";

    public TvigAccout() {
        super();
        this.whichLogin = -1;
        this.auth_id = "";
        this.name = "";
        this.msisdn = "";
        this.email = "";
        this.accessToken = "";
        this.id = "";
        this.token = "";
        this.secret = "";
        this.meetMeId = "0";
        this.phoneAuth = null;
        this.imageUrl = "";
    }

    public TvigAccout(Parcel p) {
        this.readFromParcel(p);
    }

    /**
     * Builds through the no-argument constructor so all defaults are in place, then overwrites
     * every field from the parcel.
     */
    public static final Parcelable.Creator<TvigAccout> CREATOR = new Parcelable.Creator<TvigAccout>() {
        @Override
        public TvigAccout createFromParcel(Parcel p) {
            TvigAccout obj = new TvigAccout();
            obj.readFromParcel(p);
            return obj;
        }

        @Override
        public TvigAccout[] newArray(int size) {
            return new TvigAccout[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * only one of the two methods shifts every later value. Fields are assigned directly, so
     * neither the "0" rule of setMeetMeId nor the getters' null checks run here.
     */
    private void readFromParcel(Parcel p) {
        this.whichLogin = p.readInt();
        this.auth_id = p.readString();
        this.name = p.readString();
        this.msisdn = p.readString();
        this.email = p.readString();
        this.accessToken = p.readString();
        this.id = p.readString();
        this.token = p.readString();
        this.secret = p.readString();
        this.meetMeId = p.readString();
        this.phoneAuth = p.readString();
        this.imageUrl = p.readString();
    }

    @Override
    public void writeToParcel(Parcel p, int type) {
        p.writeInt(this.whichLogin);
        p.writeString(this.auth_id);
        p.writeString(this.name);
        p.writeString(this.msisdn);
        p.writeString(this.email);
        p.writeString(this.accessToken);
        p.writeString(this.id);
        p.writeString(this.token);
        p.writeString(this.secret);
        p.writeString(this.meetMeId);
        p.writeString(this.phoneAuth);
        p.writeString(this.imageUrl);
    }

    public int getWhichLogin() {
        return whichLogin;
    }

    public void setWhichLogin(int whichLogin) {
        this.whichLogin = whichLogin;
    }

    public String getPhoneAuth() {
        if (this.phoneAuth == null) {
            this.phoneAuth = "";
        }
        return this.phoneAuth;
    }

    public void setPhoneAuth(String auth) {
        this.phoneAuth = auth;
    }

    public String getAuth_id() {
        if (this.auth_id == null) {
            this.auth_id = "";
        }
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsisdn() {
        // A value made only of whitespace, for example "  ", is also replaced by "", and the field
        // keeps that "" afterwards.
        if (msisdn == null || msisdn.trim().length() <= 0) {
            msisdn = "";
        }
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getEmail() {
        if (email == null || email.trim().length() <= 0) {
            email = "";
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getId() {
        if (this.id == null) {
            this.id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String userId) {
        this.token = userId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String password) {
        this.secret = password;
    }

    public String getMeetMeId() {
        return meetMeId;
    }

    public void setMeetMeId(String meetMeId) {
        // Null, "" and whitespace such as " " all store "0", so this setter never stores an empty
        // value.
        if (meetMeId == null || meetMeId.trim().length() <= 0)
            meetMeId = "0";
        this.meetMeId = meetMeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
