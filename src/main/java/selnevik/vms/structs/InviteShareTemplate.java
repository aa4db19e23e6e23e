/*
 * Holds the caption, link and text for an invite message and for a share message, plus a flag for
 * whether they came from a server, and passes them through a Parcel. The Context constructor
 * builds local defaults from string resources, choosing one of two text sets by
 * AppBasedFunctions.isTOApps(). The no-argument constructor leaves all six strings empty. Both
 * local constructors leave isFromServer false, and only setFromServer or a parcel changes it.
 */
package selnevik.vms.structs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.util.AppBasedFunctions;

import targeteveryone.teo.R;

public class InviteShareTemplate implements Parcelable
{
    /**
     * All six strings start empty from their initializers, so the no-argument constructor yields
     * empty captions, links and texts rather than nulls.
     */
    private String inviteCaption = "";

    private String inviteLink = "";

    private String inviteText = "";

    private String shareCaption = "";

    private String shareLink = "";

    private String shareText = "";

    private boolean isFromServer;

    public InviteShareTemplate()
    {
        this.isFromServer = false;
    }

    public InviteShareTemplate(Context context)
    {
        // In this branch the invite link is VMSConstants.ANDROID_MARKET_URL, and the invite text
        // joins five resources with a blank line ("\n\n") after the first and after the fourth
        // part.
        if (AppBasedFunctions.isTOApps())
        {
            this.inviteCaption = context.getString(R.string.invitepage);
            this.inviteLink = VMSConstants.ANDROID_MARKET_URL;
            this.inviteText = context.getString(R.string.invite_text_1)
                    + "\n\n"
                    + context.getString(R.string.invite_text_2)
                    + context.getString(R.string.app_email_share_text)
                    + context.getString(R.string.invite_text_5)
                    + "\n\n"
                    + context.getString(R.string.invite_text_4);

            this.shareCaption = context.getString(R.string.share_hi);
            // The share link stays empty in both branches, and only setShareLink fills it.
            this.shareLink = "";
            this.shareText = context.getString(R.string.share_campaign_text1);
        }
        else
        {
            // Here the parts are concatenated with no separators, so any spacing between them has
            // to come from the resource strings themselves.
            this.inviteCaption = context.getString(R.string.invitepage);
            this.inviteLink = VMSConstants.APP_EMAIL_SHARE_VMSC_LINK_FOR_USER;
            this.inviteText = context.getString(R.string.invite_sms_body1)
                    + context.getString(R.string.app_email_share_text)
                    + context.getString(R.string.invite_sms_body2);
            this.shareCaption = context.getString(R.string.sharing);
            this.shareLink = "";
            this.shareText = context.getString(R.string.share_hi)
                    + context.getString(R.string.share_text1)
                    + context.getString(R.string.share_text_video)
                    + context.getString(R.string.share_text_from)
                    + context.getString(R.string.app_name);
        }

        // Local defaults are marked as not from the server, whichever branch ran.
        this.isFromServer = false;
    }

    public InviteShareTemplate(Parcel inp)
    {
        this.readFromParcel(inp);
    }

    /**
     * Reads the six strings in the order writeToParcel writes them, then the flag as an int where
     * only 1 means true.
     */
    private void readFromParcel(Parcel inp)
    {
        this.inviteCaption = inp.readString();
        this.inviteLink = inp.readString();
        this.inviteText = inp.readString();
        this.shareCaption = inp.readString();
        this.shareLink = inp.readString();
        this.shareText = inp.readString();
        this.isFromServer = inp.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        out.writeString(this.inviteCaption);
        out.writeString(this.inviteLink);
        out.writeString(this.inviteText);
        out.writeString(this.shareCaption);
        out.writeString(this.shareLink);
        out.writeString(this.shareText);
        // The flag is written as an int 1 or 0, matching readInt in readFromParcel.
        out.writeInt((isFromServer ? 1 : 0));
    }

    public static final Parcelable.Creator<InviteShareTemplate> CREATOR = new Parcelable.Creator<InviteShareTemplate>()
    {

        @Override
        public InviteShareTemplate createFromParcel(Parcel inPar)
        {
            return new InviteShareTemplate(inPar);
        }

        @Override
        public InviteShareTemplate[] newArray(int arg0)
        {
            return new InviteShareTemplate[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getInviteCaption()
    {
        return inviteCaption;
    }

    public void setInviteCaption(String inviteCaption)
    {
        this.inviteCaption = inviteCaption;
    }

    public String getInviteLink()
    {
        return inviteLink;
    }

    public void setInviteLink(String inviteLink)
    {
        this.inviteLink = inviteLink;
    }

    public String getInviteText()
    {
        return inviteText;
    }

    public void setInviteText(String inviteText)
    {
        this.inviteText = inviteText;
    }

    public String getShareCaption()
    {
        return shareCaption;
    }

    public void setShareCaption(String shareCaption)
    {
        this.shareCaption = shareCaption;
    }

    public String getShareLink()
    {
        return shareLink;
    }

    public void setShareLink(String shareLink)
    {
        this.shareLink = shareLink;
    }

    public String getShareText()
    {
        return shareText;
    }

    public void setShareText(String shareText)
    {
        this.shareText = shareText;
    }

    public boolean isFromServer()
    {
        return isFromServer;
    }

    public void setFromServer(boolean isFromServer)
    {
        this.isFromServer = isFromServer;
    }
}
