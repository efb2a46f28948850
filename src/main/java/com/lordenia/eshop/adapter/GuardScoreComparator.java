package com.lordenia.eshop.adapter;

import com.lordenia.eshop.entity.AuthorGauradList;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders guards by score, highest first. Equal scores are ordered by account id, so two guards
 * never count as the same key of the sorted map.
 */
final class GuardScoreComparator implements Comparator<AuthorGauradList.AuthorGuardBeanInfo> {
    private Map<AuthorGauradList.AuthorGuardBeanInfo, Integer> scores;

    GuardScoreComparator(GauradRankAdapter adapter, Map<AuthorGauradList.AuthorGuardBeanInfo, Integer> scores) {
        this.scores = scores;
    }

    @Override
    public int compare(AuthorGauradList.AuthorGuardBeanInfo a, AuthorGauradList.AuthorGuardBeanInfo b) {
        int diff = scores.get(b) - scores.get(a);
        return diff != 0 ? diff : a.getAccount_id() - b.getAccount_id();
    }
}
