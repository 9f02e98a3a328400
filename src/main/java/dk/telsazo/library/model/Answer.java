/*
 * Answer to a question, holding the chosen option and a free value, and moved between Android
 * components as a Parcelable built through AnswerCreator.
 */
package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;


public class Answer implements Parcelable
{
    @SerializedName("question")
    private Question question;
    @SerializedName("option")
    private QuestionOption option;
    @SerializedName("value")
    private String value;

    public static final Creator<Answer> CREATOR = new AnswerCreator();

    public Answer(Parcel in)
    {
        // Reads question, option and value in the same order writeToParcel writes them; either
        // nested object comes back null if it was written as null.
        question = in.readParcelable(Question.class.getClassLoader());
        option = in.readParcelable(QuestionOption.class.getClassLoader());
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(question, 0);
        dest.writeParcelable(option, 0);
        dest.writeString(value);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
