package dk.telsazo.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonName;

public class Answer implements Parcelable
{
    @JsonName(value = "question")
    private Question question;
    @JsonName(value = "option")
    private QuestionOption option;
    @JsonName(value = "value")
    private String value;

    public static final Creator<Answer> CREATOR = new AnswerCreator();

    /**
     * Reads question, option and value in the order writeToParcel writes them. Nested objects are
     * written with flags 0.
     */
    public Answer(Parcel in)
    {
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
