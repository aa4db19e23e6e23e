/*
 * Holds one gift card's status as strings plus an integer error code, and carries it between
 * Android components as a Parcelable. The no-argument constructor starts every string at empty and
 * the error code at -1. The Parcel constructor and CREATOR instead fill the fields through
 * readFromParcel, which must read them in exactly the order writeToParcel writes them. Identity is
 * the card id alone: equals and hashCode ignore every other field, so lists and hash sets treat
 * two models with the same id as one card.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GiftCardDataModel implements Parcelable
{

    /**
     * Not written to the parcel, so it is set from the class name on every instance, including
     * ones rebuilt from a Parcel.
     */
    private String TAG = GiftCardDataModel.class.getSimpleName();

    private String cardId;

    private String message;

    private String lastDateForActivation;

    private String maxActivationAmount;

    private String amountAvailable;
    private String amountExpDate;
    private String currenyCode;
    private String serviceActivateYes;

    /**
     * These three start as empty strings from their initializers, but the parcel constructor still
     * overwrites them with whatever was written, which may be null.
     */
    private String serviceIncreaseBalance = "";
    private String serviceDecreaseBalance = "";
    private String amountBlocked = "";

    /**
     * -1 is the starting value from both the initializer and the no-argument constructor; it is
     * the only int field, so it is parcelled with readInt/writeInt between the string fields.
     */
    private int errorCode = -1;

    private String activationsLeft;

    /**
     * Sets every string to empty rather than null, so getters on a fresh model return "" until a
     * setter or a parcel changes them.
     */
    public GiftCardDataModel()
    {
        this.cardId = "";
        this.message = "";
        this.lastDateForActivation = "";
        this.maxActivationAmount = "";
        this.amountAvailable = "";
        this.amountExpDate = "";
        this.currenyCode = "";
        this.serviceActivateYes = "";
        this.errorCode = -1;
        this.activationsLeft = "";

        this.serviceIncreaseBalance = "";
        this.serviceDecreaseBalance = "";

        this.amountBlocked = "";
    }

    /**
     * Field initializers run before readFromParcel, so every field ends up holding the parcelled
     * value, not its initial one.
     */
    public GiftCardDataModel(Parcel inp)
    {
        this.readFromParcel(inp);
    }

    /**
     * Reads thirteen values in the same sequence writeToParcel writes them: eight strings, the
     * error code, then four strings. Adding, removing or reordering a field on one side only
     * shifts the later values into the wrong fields.
     */
    private void readFromParcel(Parcel inp)
    {
        this.cardId = inp.readString();
        this.message = inp.readString();
        this.lastDateForActivation = inp.readString();
        this.maxActivationAmount = inp.readString();
        this.amountAvailable = inp.readString();
        this.amountExpDate = inp.readString();
        this.currenyCode = inp.readString();
        this.serviceActivateYes = inp.readString();
        this.errorCode = inp.readInt();
        this.activationsLeft = inp.readString();

        this.serviceIncreaseBalance = inp.readString();
        this.serviceDecreaseBalance = inp.readString();
        this.amountBlocked = inp.readString();

    }

    /**
     * Null strings are allowed here, since writeString records them and readString returns null
     * again; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        out.writeString(this.cardId);
        out.writeString(this.message);
        out.writeString(this.lastDateForActivation);
        out.writeString(this.maxActivationAmount);
        out.writeString(this.amountAvailable);
        out.writeString(this.amountExpDate);
        out.writeString(this.currenyCode);
        out.writeString(this.serviceActivateYes);
        out.writeInt(this.errorCode);
        out.writeString(this.activationsLeft);

        out.writeString(this.serviceIncreaseBalance);
        out.writeString(this.serviceDecreaseBalance);
        out.writeString(this.amountBlocked);

    }

    /**
     * Rebuilds a model through the Parcel constructor; newArray only allocates an array of nulls
     * of the given length.
     */
    public static final Parcelable.Creator<GiftCardDataModel> CREATOR = new Parcelable.Creator<GiftCardDataModel>()
    {

        @Override
        public GiftCardDataModel createFromParcel(Parcel inPar)
        {
            return new GiftCardDataModel(inPar);
        }

        @Override
        public GiftCardDataModel[] newArray(int arg0)
        {
            return new GiftCardDataModel[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return the lastDateForActivation
     */
    public String getLastDateForActivation()
    {
        return lastDateForActivation;
    }

    /**
     * @param lastDateForActivation the lastDateForActivation to set
     */
    public void setLastDateForActivation(String lastDateForActivation)
    {
        this.lastDateForActivation = lastDateForActivation;
    }

    /**
     * @return the maxActivationAmount
     */
    public String getMaxActivationAmount()
    {
        return maxActivationAmount;
    }

    /**
     * @param maxActivationAmount the maxActivationAmount to set
     */
    public void setMaxActivationAmount(String maxActivationAmount)
    {
        this.maxActivationAmount = maxActivationAmount;
    }

    /**
     * @return the amountAvailable
     */
    public String getAmountAvailable()
    {
        return amountAvailable;
    }

    /**
     * @param amountAvailable the amountAvailable to set
     */
    public void setAmountAvailable(String amountAvailable)
    {
        this.amountAvailable = amountAvailable;
    }

    /**
     * @return the amountExpDate
     */
    public String getAmountExpDate()
    {
        return amountExpDate;
    }

    /**
     * @param amountExpDate the amountExpDate to set
     */
    public void setAmountExpDate(String amountExpDate)
    {
        this.amountExpDate = amountExpDate;
    }

    /**
     * @return the currenyCode
     */
    public String getCurrenyCode()
    {
        return currenyCode;
    }

    /**
     * @param currenyCode the currenyCode to set
     */
    public void setCurrenyCode(String currenyCode)
    {
        this.currenyCode = currenyCode;
    }

    /**
     * @return the serviceActivateYes
     */
    public String getServiceActivateYes()
    {
        return serviceActivateYes;
    }

    /**
     * @param serviceActivateYes the serviceActivateYes to set
     */
    public void setServiceActivateYes(String serviceActivateYes)
    {
        this.serviceActivateYes = serviceActivateYes;
    }

    /**
     * @return the message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * @return the cardId
     */
    public String getCardId()
    {
        return cardId;
    }

    /**
     * @param cardId the cardId to set
     */
    public void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    /**
     * @return the errorCode
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getActivationsLeft()
    {
        return activationsLeft;
    }

    public void setActivationsLeft(String activationsLeft)
    {
        this.activationsLeft = activationsLeft;
    }

    public String getServiceIncreaseBalance ()
    {
        return serviceIncreaseBalance ;
    }

    public void setServiceIncreaseBalance (String serviceIncreaseBalance )
    {
        this.serviceIncreaseBalance  = serviceIncreaseBalance ;
    }

    public String getServiceDecreaseBalance ()
    {
        return serviceDecreaseBalance ;
    }

    public void setServiceDecreaseBalance (String serviceDecreaseBalance )
    {
        this.serviceDecreaseBalance  = serviceDecreaseBalance ;
    }

    public String getAmountBlocked ()
    {
        return amountBlocked ;
    }

    public void setAmountBlocked (String amountBlocked )
    {
        this.amountBlocked  = amountBlocked ;
    }

    /**
     * Two models are equal when obj is a GiftCardDataModel with the same card id, and
     * TextUtils.equals also treats two null ids as equal. Example: ids "A" and "A" with different
     * amounts give true, while "A" and null give false. A null obj or one of another type fails
     * the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean returnValue = false;
        try
        {
            if ((obj instanceof GiftCardDataModel)
                    && TextUtils.equals(this.getCardId(), ((GiftCardDataModel) obj).getCardId()))
            {
                returnValue = true;
            }
        }
        catch (Exception ex)
        {

        }

        return returnValue;
    }

    /**
     * Built from cardId alone, so models that equals treats as the same give the same hash.
     */
    @Override
    public int hashCode()
    {
        return this.cardId == null ? 0 : this.cardId.hashCode();
    }
}
