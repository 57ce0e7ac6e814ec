package com.gallatra.android.novanews.model.election;

import com.gallatra.android.novanews.R;
import com.google.gson.annotations.SerializedName;

/** A candidate of the US election: party 1 is Democratic, 2 Republican, any other neutral. */
public class ElectionCandidate {
    private int id;
    private String name = "";
    @SerializedName("head_image")
    private String headImage = "";
    private int party;
    @SerializedName("is_out")
    private int out;
    @SerializedName("is_follow")
    private int isFollow;

    public int getId() { return id; }

    public String getName() { return name; }

    public String getHeadImage() { return headImage; }

    public boolean isDemocrat() { return party == 1; }

    public boolean isRePublic() { return party == 2; }

    public boolean isNeutral() { return party != 1 && party != 2; }

    /** Out of the race. */
    public boolean isOut() { return out == 1; }

    /** The party's colour, for the ring around the photo. */
    public int getBorderColor() {
        return isDemocrat() ? R.color.election_democrat : isRePublic() ? R.color.election_republican : R.color.election_neutral;
    }

    /** 1 when the user follows the candidate. */
    public int getIsFollow() { return isFollow; }

    public void setIsFollow(int isFollow) { this.isFollow = isFollow; }

    public boolean isFollowed() { return isFollow == 1; }
}
