package com.gallatra.android.novanews.model.election;

import com.google.gson.annotations.SerializedName;

/** A candidate of the head-to-head card, with the votes counted for him so far. */
public class ElectionCandidateH2h extends ElectionCandidate {
    private Vote vote;

    public Vote getVote() { return vote; }

    public static class Vote {
        private Long votes;
        @SerializedName("votes_percentage")
        private String votesPercentage;
        @SerializedName("public_votes")
        private Long publicVotes;
        @SerializedName("public_votes_percentage")
        private String publicVotesPercentage;

        public Long getVotes() { return votes; }

        /** The share of the votes, e.g. "48.5". */
        public String getVotesPercentage() { return votesPercentage; }

        public Long getPublicVotes() { return publicVotes; }

        public String getPublicVotesPercentage() { return publicVotesPercentage; }
    }
}
