/*
 * Pairs one SourceSearchEntity with a list of them.
 */
package com.bralevio.v2.model;

import java.util.List;

public class SourceSearchUnion {
    public SourceSearchEntity matchEntity;
    public List<SourceSearchEntity> matchList;

    /**
     * Leaves both matchEntity and matchList null.
     */
    public SourceSearchUnion() {
    }

    /**
     * Stores both references as given, so the caller's list object itself is held.
     */
    public SourceSearchUnion(SourceSearchEntity matchEntity, List<SourceSearchEntity> matchList) {
        this.matchEntity = matchEntity;
        this.matchList = matchList;
    }
}
