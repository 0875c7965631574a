/*
 * Declares leaderboard calls keyed by a game id and rank id: a board query, a score upload given
 * as a JSON string, and two paged list queries, each answering through an IRanklistCallback.
 */
package com.common.route.ranklist;

import com.fendarel.service.IProvider;

/**
 * 排行榜
 */
public interface RankListProvider extends IProvider {

    void queryRank(String gameId, String rankId, IRanklistCallback callback);

    void addRankData(String gameId, String rankId, String rankDataJSonStr, String userName, String url,
                     String levelId, String zipHash, int sortType, IRanklistCallback callback);

    /**
     * sortType is a String here but an int in addRankData.
     */
    void queryUserRankList(String gameId, String rankId, String userId, int pageNum, String sortType,
                           String zipHash, IRanklistCallback callback);

    /**
     * Unlike queryUserRankList, this takes an explicit page size, a version and a page source.
     */
    void queryRankList(String gameId, String rankId, String userId, int pageSize, int pageNum, int version,
                       String pageSrc, String zipHash, IRanklistCallback callback);
}
