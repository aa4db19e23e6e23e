/*
 * Bundles the settings for one HTTP request, including an optional resume-download target, into a
 * Parcelable so they can travel between components. The no-argument constructor supplies defaults.
 * The Parcel constructor replaces all of them with the values writeToParcel wrote, read back in
 * the same order.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpRequestAttributes implements Parcelable
{
    private boolean allowUserInteraction;

    private boolean instanceFollowRedirects;

    private int readTimeout;

    private int connectTimeout;

    private String requestMethod;

    private boolean resumeDownload;

    private String resumeDownloadFilePath;

    /**
     * Starts at -1 alongside a null path; the setters change the path, size and resume flag
     * independently, so nothing here keeps them in step.
     */
    private long resumeDownloadFileSize;

    /**
     * Defaults are user interaction and redirects on, both timeouts 30000, method GET, and no
     * resume, shown by a null path and a file size of -1.
     */
    public HttpRequestAttributes()
    {
        allowUserInteraction = true;
        instanceFollowRedirects = true;
        readTimeout = 30000;
        connectTimeout = 30000;
        // Any string is accepted; nothing here checks it against known HTTP methods.
        requestMethod = "GET";
        resumeDownload = false;

        resumeDownloadFilePath = null;
        resumeDownloadFileSize = -1;
    }

    public HttpRequestAttributes(Parcel inp)
    {
        this.readFromParcel(inp);
    }

    /**
     * Booleans come back true only for the byte 1, so any other byte, not just 0, reads as false.
     */
    private void readFromParcel(Parcel inp)
    {
        this.allowUserInteraction = 1 == inp.readByte();
        this.instanceFollowRedirects = 1 == inp.readByte();
        this.readTimeout = inp.readInt();
        this.connectTimeout = inp.readInt();
        this.requestMethod = inp.readString();
        this.resumeDownload = 1 == inp.readByte();

        this.resumeDownloadFilePath = inp.readString();
        this.resumeDownloadFileSize = inp.readLong();
    }

    /**
     * readFromParcel mirrors this layout: two flag bytes, read timeout, connect timeout, method
     * string, resume flag byte, file path string, file size long. A new field must go in the same
     * position on both sides, or later values are misread.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        // Each flag is stored as a byte, 1 for true and 0 for false.
        out.writeByte((byte) (this.allowUserInteraction ? 1 : 0));

        out.writeByte((byte) (this.instanceFollowRedirects ? 1 : 0));

        out.writeInt(readTimeout);

        out.writeInt(connectTimeout);

        out.writeString(requestMethod);

        out.writeByte((byte) (this.resumeDownload ? 1 : 0));

        out.writeString(this.resumeDownloadFilePath);
        out.writeLong(this.resumeDownloadFileSize);

    }

    public static final Parcelable.Creator<HttpRequestAttributes> CREATOR = new Parcelable.Creator<HttpRequestAttributes>()
    {

        @Override
        public HttpRequestAttributes createFromParcel(Parcel inPar)
        {
            return new HttpRequestAttributes(inPar);
        }

        @Override
        public HttpRequestAttributes[] newArray(int arg0)
        {
            return new HttpRequestAttributes[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public boolean isAllowUserInteraction()
    {
        return allowUserInteraction;
    }

    public void setAllowUserInteraction(boolean allowUserInteraction)
    {
        this.allowUserInteraction = allowUserInteraction;
    }

    public boolean isInstanceFollowRedirects()
    {
        return instanceFollowRedirects;
    }

    public void setInstanceFollowRedirects(boolean instanceFollowRedirects)
    {
        this.instanceFollowRedirects = instanceFollowRedirects;
    }

    public int getReadTimeout()
    {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout)
    {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public String getRequestMethod()
    {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public boolean isResumeDownload()
    {
        return resumeDownload;
    }

    public void setResumeDownload(boolean resumeDownload)
    {
        this.resumeDownload = resumeDownload;
    }

    public String getResumeDownloadFilePath()
    {
        return resumeDownloadFilePath;
    }

    public void setResumeDownloadFilePath(String resumeDownloadFilePath)
    {
        this.resumeDownloadFilePath = resumeDownloadFilePath;
    }

    public long getResumeDownloadFileSize()
    {
        return resumeDownloadFileSize;
    }

    public void setResumeDownloadFileSize(long resumeDownloadFileSize)
    {
        this.resumeDownloadFileSize = resumeDownloadFileSize;
    }

}
