/*
 * Question with text, a free-text flag and selectable options, parcelled through QuestionCreator
 * and read by Gson.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;


public class Question implements Parcelable
{
    @SerializedName("id")
    private Long id;
    @SerializedName("text")
    private String text;
    @SerializedName("freeText")
    private boolean freeText;
    @SerializedName("options")
    private List<QuestionOption> options = new ArrayList<>();

    public static final Creator<Question> CREATOR = new QuestionCreator();

    protected Question(Parcel in)
    {
        id = (Long) in.readValue(Long.class.getClassLoader());
        text = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        freeText = in.readByte() != 0;
        // Replaces the default empty list; a list written as null comes back null rather than
        // empty.
        options = in.createTypedArrayList(QuestionOption.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeValue(id);
        dest.writeString(text);
        dest.writeByte((byte) (freeText ? 1 : 0));
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
