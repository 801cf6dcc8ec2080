/*
 * It holds a list of votes and a single vote side by side, each stored and returned by reference
 * and null until set; nothing ties the single vote to the list.
 */
package com.pelnovia.media.levelone.model;

import com.pelnovia.media.api.bean.VoteEntity;

import java.util.List;

public class VotesModel {
    private List<VoteEntity> voteEntities;
    private VoteEntity voteEntity;

    public List<VoteEntity> getVoteEntities() {
        return voteEntities;
    }

    public void setVoteEntities(List<VoteEntity> voteEntities) {
        this.voteEntities = voteEntities;
    }

    public VoteEntity getVoteEntity() {
        return voteEntity;
    }

    public void setVoteEntity(VoteEntity voteEntity) {
        this.voteEntity = voteEntity;
    }

}
