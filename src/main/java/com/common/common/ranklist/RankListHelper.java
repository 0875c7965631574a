/*
 * Static facade for leaderboard calls. Each method looks up the RankListProvider from the Router
 * at call time and hands its arguments on unchanged, and results come back only through the given
 * IRanklistCallback. When the Router returns no provider, the method returns quietly and the
 * callback is never invoked, so callers must not block waiting for it.
 */
package com.common.common.ranklist;

import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;
import com.fendarel.Router;

public class RankListHelper {
    /**
     * The provider is resolved again on every call rather than cached, so a provider registered
     * after startup is still picked up here.
     */
    public static void queryRank(String gameId, String rankId, IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryRank(gameId, rankId, callback);
        }
    }

    public static void addRankData(String gameId, String rankId, String rankDataJSonStr, String userName, String url,
                                   String levelId, String zipHash, int sortType, IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.addRankData(gameId, rankId, rankDataJSonStr, userName, url, levelId, zipHash, sortType, callback);
        }
    }

    /**
     * sortType is a String here but an int in addRankData; each is passed to the provider exactly
     * as received.
     */
    public static void queryUserRankList(String gameId, String rankId, String userId, int pageNum, String sortType,
                                         String zipHash, IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryUserRankList(gameId, rankId, userId, pageNum, sortType, zipHash, callback);
        }
    }

    public static void queryRankList(String gameId, String rankId, String userId, int pageSize, int pageNum, int version,
                                     String pageSrc, String zipHash, IRanklistCallback callback) {
        RankListProvider provider = Router.getInstance().getSingleProvider(RankListProvider.class);
        if (provider != null) {
            provider.queryRankList(gameId, rankId, userId, pageSize, pageNum, version, pageSrc, zipHash, callback);
        }
    }
}
