/*
 * Selectable option of a question, with an id and text, parcelled through QuestionOptionCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class QuestionOption implements Parcelable
{

    @SerializedName("id")
    private Long id;
    @SerializedName("text")
    private String text;

    public static final Creator<QuestionOption> CREATOR = new QuestionOptionCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeString(this.text);
    }

    protected QuestionOption(Parcel in)
    {
        // Reads the id and then the text, the order writeToParcel uses; readValue keeps a null id
        // as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.text = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
