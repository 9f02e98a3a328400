/*
 * Holds a list of Question objects that Gson fills from JSON and that can be passed in an Android
 * Parcel.
 */
package dk.telsazo.library.rest.response;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.Question;

import java.util.ArrayList;
import java.util.List;


public class QuestionsResponse implements Parcelable {
    /**
     * The list is final and created here, so the Parcel constructor reads into it rather than
     * replacing it.
     */
    @SerializedName("questions")
    private final List<Question> questions = new ArrayList<>();

    public QuestionsResponse(Parcel parcel) {
        // Items are added in the order writeToParcel wrote them, built with the Question class
        // loader.
        parcel.readList(this.questions, Question.class.getClassLoader());
    }

    public static final Creator<QuestionsResponse> CREATOR = new QuestionsResponseCreator();

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeList(this.questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
