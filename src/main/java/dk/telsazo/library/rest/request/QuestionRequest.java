/*
 * Holds a list of Answer objects, a status and a Bluetooth address, both as a JSON body and as an
 * Android Parcelable; CREATOR rebuilds it through the Parcel constructor.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import dk.telsazo.library.model.Answer;

import java.util.ArrayList;
import java.util.List;


public class QuestionRequest implements Parcelable {
    @SerializedName("answers")
    private List<Answer> answers;
    @SerializedName("status")
    private String status;
    @SerializedName("bluetoothAddress")
    private String bluetoothAddress;

    /**
     * Reads in the same order writeToParcel writes: status, then the list, then the address;
     * changing one order without the other mixes up the fields.
     */
    public QuestionRequest(Parcel parcel) {
        this.status = parcel.readString();
        // readList fills an existing list, so a fresh one is made first; the Answer class loader
        // builds its items.
        answers = new ArrayList<>();
        parcel.readList(answers, Answer.class.getClassLoader());
        this.bluetoothAddress = parcel.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel.
     */
    public static final Creator<QuestionRequest> CREATOR = new QuestionRequestCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeList(answers);
        dest.writeString(bluetoothAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
