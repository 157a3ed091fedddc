/*
 * Carries the result of a registration request, a success flag plus a message, parsed from JSON
 * with Gson and passed between Android components as a Parcelable. writeToParcel and
 * RegisterBackInfoCreator must write and read the same two values in the same order.
 */
package com.alsaria.resource.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class RegisterBackInfo implements Parcelable {
    /**
     * Gson fills this from the JSON key "message" rather than from the field name.
     */
    @SerializedName("message")
    public String errorText;
    public Boolean success;

    public RegisterBackInfo() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.errorText);
        // a missing "success" in the JSON leaves the field null; write it as false
        out.writeBooleanArray(new boolean[]{this.success != null && this.success}); 
    }

    public static final Creator<RegisterBackInfo> CREATOR = new RegisterBackInfoCreator();

    /**
     * Builds a default Gson and hands it, with the JSON text, to NBSGsonInstrumentation.fromJson,
     * which returns the parsed object.
     */
    public static RegisterBackInfo parseFromJson(String errorMessage) throws JSONException {
        GsonBuilder builder = new GsonBuilder();  
        Gson gson = builder.create();  
        if(!(gson instanceof Gson)){  
            return gson.fromJson(errorMessage, RegisterBackInfo.class);  
        }else{  
        	return NBSGsonInstrumentation.fromJson(gson, errorMessage, RegisterBackInfo.class);  
        }  
    }
}
