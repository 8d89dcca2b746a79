/*
 * Gson model of a prediction-list response: a status and a list of predictions. Each prediction
 * has a description, place id, reference, types, matched spans, terms, and structured main and
 * secondary text.
 */
package tg.truckuser.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Predictions {


    /**
     * Offset and length of a matched span in the main text. Like the other span and term classes,
     * its fields are private with no accessors, so only Gson fills them.
     */
    public class MainTextMatchedSubstring {

        @SerializedName("length")
        @Expose
        private Integer length;
        @SerializedName("offset")
        @Expose
        private Integer offset;

    }

    /**
     * Main and secondary text of a prediction, plus the spans of main text that matched.
     */
    public class StructuredFormatting {

        @SerializedName("main_text")
        @Expose
        private String mainText;
        @SerializedName("main_text_matched_substrings")
        @Expose
        private List<Predictions.MainTextMatchedSubstring> mainTextMatchedSubstrings = null;
        @SerializedName("secondary_text")
        @Expose
        private String secondaryText;

    }

    public class Term {

        @SerializedName("offset")
        @Expose
        private Integer offset;
        @SerializedName("value")
        @Expose
        private String value;

    }

    /**
     * The only nested class with public fields; its lists stay null when their keys are absent.
     */
    public class Prediction {

        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("matched_substrings")
        @Expose
        public List<Predictions.MatchedSubstring> matchedSubstrings = null;
        @SerializedName("place_id")
        @Expose
        public String placeId;
        @SerializedName("reference")
        @Expose
        public String reference;
        @SerializedName("structured_formatting")
        @Expose
        public Predictions.StructuredFormatting structuredFormatting;
        @SerializedName("terms")
        @Expose
        public List<Predictions.Term> terms = null;
        @SerializedName("types")
        @Expose
        public List<String> types = null;

    }

    public class MatchedSubstring {

        @SerializedName("length")
        @Expose
        private Integer length;
        @SerializedName("offset")
        @Expose
        private Integer offset;

    }
    /**
     * Declared as ArrayList, so Gson builds that type directly; it is null when predictions is
     * missing.
     */
    @SerializedName("predictions")
    @Expose
    public ArrayList<Predictions.Prediction> predictions = null;
    @SerializedName("status")
    @Expose
    public String status;

}
