/*
 * Maps each of thirty Realm model classes in com.obtania.obtania.models.realm to its proxy class,
 * so the Realm runtime can handle the whole module through one RealmProxyMediator without knowing
 * any proxy directly. Every dispatch method first settles which model class it is dealing with:
 * from a proxy's superclass, from the class argument, or from a simple-name string. It then walks
 * an if/else chain of exact equals comparisons to the matching proxy's static method or
 * constructor, and anything that falls off the chain ends in the exception built by
 * getMissingProxyClassException. The only state is the unmodifiable MODEL_CLASSES set, plus the
 * BaseRealm objectContext that newInstance fills and clears around each proxy construction.
 */
package io.realm;

import com.obtania.obtania.models.realm.AdminInfo;
import com.obtania.obtania.models.realm.AlbumChannelCache;
import com.obtania.obtania.models.realm.AppConfig;
import com.obtania.obtania.models.realm.Badge;
import com.obtania.obtania.models.realm.BasicPost;
import com.obtania.obtania.models.realm.BurnData;
import com.obtania.obtania.models.realm.CashStatistics;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Chat;
import com.obtania.obtania.models.realm.Coins;
import com.obtania.obtania.models.realm.Comment;
import com.obtania.obtania.models.realm.Listing;
import com.obtania.obtania.models.realm.Message;
import com.obtania.obtania.models.realm.MostValuablePrint;
import com.obtania.obtania.models.realm.PrintCount;
import com.obtania.obtania.models.realm.PrintCounts;
import com.obtania.obtania.models.realm.ProductLine;
import com.obtania.obtania.models.realm.Property;
import com.obtania.obtania.models.realm.Publisher;
import com.obtania.obtania.models.realm.Obtania;
import com.obtania.obtania.models.realm.ObtaniaLogItem;
import com.obtania.obtania.models.realm.ObtaniaPrint;
import com.obtania.obtania.models.realm.ObtaniaSet;
import com.obtania.obtania.models.realm.RewardedVideoConfig;
import com.obtania.obtania.models.realm.ShelfieRecentObtania;
import com.obtania.obtania.models.realm.Shiny;
import com.obtania.obtania.models.realm.ShowcaseBody;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.UserAccount;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class ObtaniaRealmModuleMediator extends RealmProxyMediator {

    /**
     * The set of model classes this module covers, built once in the static block below and handed
     * out unchanged by getModelClasses. It holds exactly the thirty classes that every dispatch
     * chain in this class recognises.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 30 matches the thirty add calls that follow. Since each class
        // literal is distinct, no add is a duplicate, and the set ends with thirty members.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(30);
        // The additions follow the same order as the branches in the dispatch methods, which makes
        // it easy to check each class against every chain. A set keeps no order, though, so
        // nothing depends on this order at run time.
        modelClasses.add(com.obtania.obtania.models.realm.UserAccount.class);
        modelClasses.add(com.obtania.obtania.models.realm.User.class);
        modelClasses.add(com.obtania.obtania.models.realm.Trade.class);
        modelClasses.add(com.obtania.obtania.models.realm.ShowcaseBody.class);
        modelClasses.add(com.obtania.obtania.models.realm.Shiny.class);
        modelClasses.add(com.obtania.obtania.models.realm.ShelfieRecentObtania.class);
        modelClasses.add(com.obtania.obtania.models.realm.RewardedVideoConfig.class);
        modelClasses.add(com.obtania.obtania.models.realm.ObtaniaSet.class);
        modelClasses.add(com.obtania.obtania.models.realm.ObtaniaPrint.class);
        modelClasses.add(com.obtania.obtania.models.realm.ObtaniaLogItem.class);
        // Obtania is added as its own class, separate from ObtaniaSet, ObtaniaPrint and
        // ObtaniaLogItem just above it. Each is a distinct class literal, so all four take their
        // own place in the set.
        modelClasses.add(com.obtania.obtania.models.realm.Obtania.class);
        modelClasses.add(com.obtania.obtania.models.realm.Publisher.class);
        modelClasses.add(com.obtania.obtania.models.realm.Property.class);
        modelClasses.add(com.obtania.obtania.models.realm.ProductLine.class);
        modelClasses.add(com.obtania.obtania.models.realm.PrintCounts.class);
        // PrintCount is in the set and in every dispatch chain, but it is the one member not named
        // in hasPrimaryKeyImpl at the end of this class.
        modelClasses.add(com.obtania.obtania.models.realm.PrintCount.class);
        modelClasses.add(com.obtania.obtania.models.realm.MostValuablePrint.class);
        modelClasses.add(com.obtania.obtania.models.realm.Message.class);
        modelClasses.add(com.obtania.obtania.models.realm.Listing.class);
        modelClasses.add(com.obtania.obtania.models.realm.Comment.class);
        modelClasses.add(com.obtania.obtania.models.realm.Coins.class);
        modelClasses.add(com.obtania.obtania.models.realm.Chat.class);
        modelClasses.add(com.obtania.obtania.models.realm.Channel.class);
        modelClasses.add(com.obtania.obtania.models.realm.CashStatistics.class);
        modelClasses.add(com.obtania.obtania.models.realm.BurnData.class);
        modelClasses.add(com.obtania.obtania.models.realm.BasicPost.class);
        modelClasses.add(com.obtania.obtania.models.realm.Badge.class);
        modelClasses.add(com.obtania.obtania.models.realm.AppConfig.class);
        modelClasses.add(com.obtania.obtania.models.realm.AlbumChannelCache.class);
        modelClasses.add(com.obtania.obtania.models.realm.AdminInfo.class);
        // Wrapping the set in Collections.unmodifiableSet means every caller of getModelClasses
        // gets the same instance and cannot add or remove classes. Any attempt throws
        // UnsupportedOperationException, so the module's class list stays fixed after class
        // initialisation.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies obj into realm, or updates an existing row when update is true, through the static
     * copyOrUpdate of the proxy that matches obj's model class. The realm's own column info for
     * that class is passed along, together with the caller's cache and import flags. The result is
     * cast back to E through clazz.cast, so a mismatch between branch and proxy would surface as a
     * ClassCastException and not as a wrong type.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<E>) obj.getClass().getSuperclass()
            : (Class<E>) obj.getClass();

        // Example: a managed Trade is an instance of
        // com_obtania_obtania_models_realm_TradeRealmProxy, so its superclass Trade is chosen
        // above, while an unmanaged new Trade() yields Trade directly. In both cases the Trade
        // branch runs. Here the UserAccount branch looks up UserAccount's ColumnInfo in
        // realm.getSchema() and downcasts it to the proxy's UserAccountColumnInfo, the type that
        // proxy's copyOrUpdate takes.
        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            // cache is handed down unchanged, so objects already copied in this call tree can be
            // found there by the proxy code instead of being copied a second time.
            return clazz.cast(com_obtania_obtania_models_realm_UserAccountRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserAccountRealmProxy.UserAccountColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.UserAccount.class), (com.obtania.obtania.models.realm.UserAccount) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            // Same pattern for User. The column-info downcast must name the same proxy as the
            // call, here UserColumnInfo for the User proxy, or the cast fails before any copying
            // starts.
            return clazz.cast(com_obtania_obtania_models_realm_UserRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.User.class), (com.obtania.obtania.models.realm.User) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            // Trade objects reach this branch both as managed proxies and as plain instances,
            // because the class was resolved before the chain.
            return clazz.cast(com_obtania_obtania_models_realm_TradeRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_TradeRealmProxy.TradeColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Trade.class), (com.obtania.obtania.models.realm.Trade) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.ShowcaseBodyColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ShowcaseBody.class), (com.obtania.obtania.models.realm.ShowcaseBody) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShinyRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ShinyRealmProxy.ShinyColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Shiny.class), (com.obtania.obtania.models.realm.Shiny) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            // ShelfieRecentObtania follows the same shape, with its column info taken from the
            // live schema of realm and not from a cached copy held by this class.
            return clazz.cast(com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.ShelfieRecentObtaniaColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ShelfieRecentObtania.class), (com.obtania.obtania.models.realm.ShelfieRecentObtania) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.RewardedVideoConfigColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.RewardedVideoConfig.class), (com.obtania.obtania.models.realm.RewardedVideoConfig) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.ObtaniaSetColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ObtaniaSet.class), (com.obtania.obtania.models.realm.ObtaniaSet) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.ObtaniaPrintColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ObtaniaPrint.class), (com.obtania.obtania.models.realm.ObtaniaPrint) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.ObtaniaLogItemColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ObtaniaLogItem.class), (com.obtania.obtania.models.realm.ObtaniaLogItem) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // The Obtania branch compares against Obtania.class exactly, so an ObtaniaSet or
            // ObtaniaPrint never lands here, even though the names share a prefix. Each of those
            // reached its own branch above.
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ObtaniaRealmProxy.ObtaniaColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Obtania.class), (com.obtania.obtania.models.realm.Obtania) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PublisherRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PublisherRealmProxy.PublisherColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Publisher.class), (com.obtania.obtania.models.realm.Publisher) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PropertyRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PropertyRealmProxy.PropertyColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Property.class), (com.obtania.obtania.models.realm.Property) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ProductLineRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ProductLineRealmProxy.ProductLineColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.ProductLine.class), (com.obtania.obtania.models.realm.ProductLine) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountsRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PrintCountsRealmProxy.PrintCountsColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCounts.class), (com.obtania.obtania.models.realm.PrintCounts) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount goes through copyOrUpdate like every other class here, with update passed
            // on as given.
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_PrintCountRealmProxy.PrintCountColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.PrintCount.class), (com.obtania.obtania.models.realm.PrintCount) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.MostValuablePrintColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.MostValuablePrint.class), (com.obtania.obtania.models.realm.MostValuablePrint) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MessageRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Message.class), (com.obtania.obtania.models.realm.Message) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ListingRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ListingRealmProxy.ListingColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Listing.class), (com.obtania.obtania.models.realm.Listing) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CommentRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_CommentRealmProxy.CommentColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Comment.class), (com.obtania.obtania.models.realm.Comment) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CoinsRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_CoinsRealmProxy.CoinsColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Coins.class), (com.obtania.obtania.models.realm.Coins) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChatRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChatRealmProxy.ChatColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Chat.class), (com.obtania.obtania.models.realm.Chat) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChannelRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_ChannelRealmProxy.ChannelColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Channel.class), (com.obtania.obtania.models.realm.Channel) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CashStatisticsRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_CashStatisticsRealmProxy.CashStatisticsColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.CashStatistics.class), (com.obtania.obtania.models.realm.CashStatistics) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BurnDataRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_BurnDataRealmProxy.BurnDataColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.BurnData.class), (com.obtania.obtania.models.realm.BurnData) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BasicPostRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_BasicPostRealmProxy.BasicPostColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.BasicPost.class), (com.obtania.obtania.models.realm.BasicPost) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BadgeRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_BadgeRealmProxy.BadgeColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.Badge.class), (com.obtania.obtania.models.realm.Badge) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AppConfigRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_AppConfigRealmProxy.AppConfigColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.AppConfig.class), (com.obtania.obtania.models.realm.AppConfig) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.AlbumChannelCacheColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.AlbumChannelCache.class), (com.obtania.obtania.models.realm.AlbumChannelCache) obj, update, cache, flags));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last recognised class. Only a class outside the thirty gets past
            // this branch.
            return clazz.cast(com_obtania_obtania_models_realm_AdminInfoRealmProxy.copyOrUpdate(realm, (com_obtania_obtania_models_realm_AdminInfoRealmProxy.AdminInfoColumnInfo) realm.getSchema().getColumnInfo(com.obtania.obtania.models.realm.AdminInfo.class), (com.obtania.obtania.models.realm.AdminInfo) obj, update, cache, flags));
        } else {
            // Reached when the resolved class is not one of the thirty, for example a model class
            // from another module passed to a realm that uses this mediator. The exception from
            // getMissingProxyClassException is thrown and nothing is written.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model class from schemaInfo by delegating to that proxy's
     * static createColumnInfo. The result is what copyOrUpdate later reads back through
     * realm.getSchema().getColumnInfo and downcasts to the proxy-specific subtype, so both must
     * come from the same proxy.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before the chain, so its own rejection of a class happens before any
        // proxy code is touched.
        checkClass(clazz);

        // clazz is taken as given here and not unwrapped from a proxy, so callers pass the model
        // class itself, such as UserAccount.class.
        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            return com_obtania_obtania_models_realm_UserAccountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            return com_obtania_obtania_models_realm_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            return com_obtania_obtania_models_realm_TradeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return com_obtania_obtania_models_realm_ShinyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            return com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            return com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // Obtania is matched by exact equality, like every branch here. Passing a proxy class
            // would not match and would fall through to the final else.
            return com_obtania_obtania_models_realm_ObtaniaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return com_obtania_obtania_models_realm_PublisherRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return com_obtania_obtania_models_realm_PropertyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return com_obtania_obtania_models_realm_ProductLineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            return com_obtania_obtania_models_realm_PrintCountsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount gets its ColumnInfo the same way as the others, even though
            // hasPrimaryKeyImpl does not name it.
            return com_obtania_obtania_models_realm_PrintCountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return com_obtania_obtania_models_realm_MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return com_obtania_obtania_models_realm_ListingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return com_obtania_obtania_models_realm_CommentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return com_obtania_obtania_models_realm_CoinsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return com_obtania_obtania_models_realm_ChatRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return com_obtania_obtania_models_realm_ChannelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return com_obtania_obtania_models_realm_CashStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return com_obtania_obtania_models_realm_BurnDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return com_obtania_obtania_models_realm_BasicPostRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return com_obtania_obtania_models_realm_BadgeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return com_obtania_obtania_models_realm_AppConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // The AdminInfo proxy builds the last of the thirty ColumnInfo objects from the same
            // schemaInfo.
            return com_obtania_obtania_models_realm_AdminInfoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // A class with no proxy in this module ends here with the exception from
            // getMissingProxyClassException, and no ColumnInfo is returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces an unmanaged copy of a managed object, following links up to maxDepth levels
     * through the matching proxy's static createDetachedCopy. cache is passed through so that an
     * object met more than once during the walk can be looked up there by the proxy code.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The class is always taken from getSuperclass, so realmObject is expected to be a managed
        // proxy instance. Example: a com_obtania_obtania_models_realm_BadgeRealmProxy resolves to
        // Badge, which selects the Badge branch.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            // The literal 0 is the starting depth handed to the proxy, counted against maxDepth.
            // Example: with maxDepth 1 the top object sits at depth 0 and its direct links at
            // depth 1.
            return clazz.cast(com_obtania_obtania_models_realm_UserAccountRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.UserAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_UserRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_TradeRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Trade) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ShowcaseBody) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShinyRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Shiny) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ShelfieRecentObtania) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.RewardedVideoConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ObtaniaSet) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            // ObtaniaPrint copies start at depth 0 like every other class, so the same maxDepth
            // limits how far their links are followed.
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ObtaniaPrint) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ObtaniaLogItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Obtania) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PublisherRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Publisher) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PropertyRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Property) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ProductLineRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.ProductLine) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountsRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.PrintCounts) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount is detached by its own proxy, with the same cache map shared across the
            // whole copy.
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.PrintCount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.MostValuablePrint) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MessageRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Message) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ListingRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Listing) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CommentRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Comment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CoinsRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Coins) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChatRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Chat) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChannelRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Channel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CashStatisticsRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.CashStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BurnDataRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.BurnData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BasicPostRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.BasicPost) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BadgeRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.Badge) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AppConfigRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.AppConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.AlbumChannelCache) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last class recognised here. Its detached copy is cast back to E
            // through clazz.cast.
            return clazz.cast(com_obtania_obtania_models_realm_AdminInfoRealmProxy.createDetachedCopy((com.obtania.obtania.models.realm.AdminInfo) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass of realmObject is not one of the thirty model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a new proxy instance bound to an existing row. The proxy constructors take no
     * arguments, so baseRealm, row, columnInfo, acceptDefaultValue and excludeFields reach them
     * only through the object context filled just before construction.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and reused, so the set call below and the clear call
        // in finally act on the same instance.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the chain, so even a rejected
            // class leaves a populated context that only the finally block removes. baseRealm is
            // typed Object and cast to BaseRealm here, so a caller passing anything else gets a
            // ClassCastException inside the try.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs inside the try, so if it throws, the finally block still clears the
            // context.
            checkClass(clazz);

            if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
                // The no-argument constructor is all that is called here. clazz.cast then succeeds
                // because the proxy is a subclass of the model class, which is the same
                // relationship copyOrUpdate relies on when it uses getSuperclass.
                return clazz.cast(new com_obtania_obtania_models_realm_UserAccountRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_UserRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_TradeRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ShinyRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ObtaniaSetRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
                // For Obtania.class exactly, a new
                // com_obtania_obtania_models_realm_ObtaniaRealmProxy is built while the context
                // still holds the row set above.
                return clazz.cast(new com_obtania_obtania_models_realm_ObtaniaRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_PublisherRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_PropertyRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ProductLineRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_PrintCountsRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
                // PrintCount proxies are built the same way, with the same context.
                return clazz.cast(new com_obtania_obtania_models_realm_PrintCountRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_MostValuablePrintRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_MessageRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ListingRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_CommentRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_CoinsRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ChatRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_ChannelRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_CashStatisticsRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_BurnDataRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_BasicPostRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_BadgeRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_AppConfigRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
                return clazz.cast(new com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy());
            } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
                // AdminInfo is the last branch. Any other class goes on to the exception below.
                return clazz.cast(new com_obtania_obtania_models_realm_AdminInfoRealmProxy());
            } else {
                // The throw happens inside the try, so the context is still cleared before the
                // exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every path, normal return or exception, so the row and realm set above never
            // stay in the context to be seen by a later construction.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared MODEL_CLASSES instance with its thirty classes. It is the same
     * unmodifiable set on every call, built once in the static block.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // No copy is made. Callers see the one unmodifiable set, so they cannot change the
        // module's class list.
        return MODEL_CLASSES;
    }

    /**
     * Handles updates of embedded objects, but every class in this module resolves to a branch
     * that throws, so the method never returns normally. Known classes get
     * getNotEmbeddedClassException with the fully qualified class name, and unknown classes get
     * getMissingProxyClassException.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSource, E managedTarget, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // managedTarget is taken to be a proxy, so its superclass is the model class that the
        // chain tests. unmanagedSource is never read on any path.
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) managedTarget.getClass().getSuperclass();
        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            // The name passed is the fully qualified class name, not the simple name that
            // getSimpleClassNameImpl returns for the same class.
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.UserAccount");
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.User");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Trade");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ShowcaseBody");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Shiny");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ShelfieRecentObtania");
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.RewardedVideoConfig");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ObtaniaSet");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ObtaniaPrint");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ObtaniaLogItem");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // For Obtania the thrown exception carries the name
            // com.obtania.obtania.models.realm.Obtania, matching the class literal tested in this
            // branch.
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Obtania");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Publisher");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Property");
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.ProductLine");
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.PrintCounts");
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount is rejected like every other class here, because isEmbedded reports none
            // of the thirty classes as embedded.
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.PrintCount");
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.MostValuablePrint");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Message");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Listing");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Comment");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Coins");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Chat");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Channel");
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.CashStatistics");
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.BurnData");
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.BasicPost");
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.Badge");
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.AppConfig");
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.AlbumChannelCache");
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last known class. Like the twenty-nine above it, its branch ends in
            // getNotEmbeddedClassException.
            throw getNotEmbeddedClassException("com.obtania.obtania.models.realm.AdminInfo");
        } else {
            // A superclass outside the thirty model classes gets the missing-proxy exception here
            // instead of the not-embedded one.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to the plain string name used for it in this module, which is also the
     * string getClazzImpl accepts. Example: PrintCounts.class gives "PrintCounts", and
     * getClazzImpl("PrintCounts") gives PrintCounts.class back.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // checkClass runs first, so whatever it rejects never reaches the chain or the
        // missing-proxy exception.
        checkClass(clazz);

        // Each returned string equals the class's simple Java name. Changing one here without the
        // matching string in getClazzImpl would break the round trip between the two methods.
        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            return "UserAccount";
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            return "User";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            return "Trade";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return "ShowcaseBody";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return "Shiny";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            return "ShelfieRecentObtania";
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return "RewardedVideoConfig";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return "ObtaniaSet";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            return "ObtaniaPrint";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return "ObtaniaLogItem";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // "Obtania" is returned only for Obtania.class itself, so it never clashes with
            // "ObtaniaSet", "ObtaniaPrint" or "ObtaniaLogItem".
            return "Obtania";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return "Publisher";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return "Property";
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return "ProductLine";
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            // "PrintCounts" and "PrintCount" (two lines below) differ only by the trailing s, and
            // each maps back to its own class in getClazzImpl.
            return "PrintCounts";
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            return "PrintCount";
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return "MostValuablePrint";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return "Message";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return "Listing";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return "Comment";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return "Coins";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return "Chat";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return "Channel";
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return "CashStatistics";
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return "BurnData";
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return "BasicPost";
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return "Badge";
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return "AppConfig";
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return "AlbumChannelCache";
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last of the thirty names.
            return "AdminInfo";
        } else {
            // A class outside the module throws instead of returning a made-up name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The inverse of getSimpleClassNameImpl: it turns a simple name back into the model class by
     * exact, case-sensitive String.equals. Example: "Coins" gives Coins.class, while "coins" or
     * "Coins " matches no branch and throws.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs before the chain, so a name it rejects never reaches the comparisons
        // below.
        checkClassName(className);

        // Exact equality means no prefix matching. "User" cannot be mistaken for "UserAccount",
        // and the order of these two branches makes no difference.
        if (className.equals("UserAccount")) {
            return com.obtania.obtania.models.realm.UserAccount.class;
        } else if (className.equals("User")) {
            return com.obtania.obtania.models.realm.User.class;
        } else if (className.equals("Trade")) {
            return com.obtania.obtania.models.realm.Trade.class;
        } else if (className.equals("ShowcaseBody")) {
            return com.obtania.obtania.models.realm.ShowcaseBody.class;
        } else if (className.equals("Shiny")) {
            return com.obtania.obtania.models.realm.Shiny.class;
        } else if (className.equals("ShelfieRecentObtania")) {
            return com.obtania.obtania.models.realm.ShelfieRecentObtania.class;
        } else if (className.equals("RewardedVideoConfig")) {
            return com.obtania.obtania.models.realm.RewardedVideoConfig.class;
        } else if (className.equals("ObtaniaSet")) {
            return com.obtania.obtania.models.realm.ObtaniaSet.class;
        } else if (className.equals("ObtaniaPrint")) {
            return com.obtania.obtania.models.realm.ObtaniaPrint.class;
        } else if (className.equals("ObtaniaLogItem")) {
            return com.obtania.obtania.models.realm.ObtaniaLogItem.class;
        } else if (className.equals("Obtania")) {
            // "Obtania" only matches the exact string, so "ObtaniaSet" reached its own branch
            // above and never falls through to this one.
            return com.obtania.obtania.models.realm.Obtania.class;
        } else if (className.equals("Publisher")) {
            return com.obtania.obtania.models.realm.Publisher.class;
        } else if (className.equals("Property")) {
            return com.obtania.obtania.models.realm.Property.class;
        } else if (className.equals("ProductLine")) {
            return com.obtania.obtania.models.realm.ProductLine.class;
        } else if (className.equals("PrintCounts")) {
            // "PrintCounts" is checked before "PrintCount", but since equals is exact the order
            // between them does not matter.
            return com.obtania.obtania.models.realm.PrintCounts.class;
        } else if (className.equals("PrintCount")) {
            return com.obtania.obtania.models.realm.PrintCount.class;
        } else if (className.equals("MostValuablePrint")) {
            return com.obtania.obtania.models.realm.MostValuablePrint.class;
        } else if (className.equals("Message")) {
            return com.obtania.obtania.models.realm.Message.class;
        } else if (className.equals("Listing")) {
            return com.obtania.obtania.models.realm.Listing.class;
        } else if (className.equals("Comment")) {
            return com.obtania.obtania.models.realm.Comment.class;
        } else if (className.equals("Coins")) {
            return com.obtania.obtania.models.realm.Coins.class;
        } else if (className.equals("Chat")) {
            return com.obtania.obtania.models.realm.Chat.class;
        } else if (className.equals("Channel")) {
            return com.obtania.obtania.models.realm.Channel.class;
        } else if (className.equals("CashStatistics")) {
            return com.obtania.obtania.models.realm.CashStatistics.class;
        } else if (className.equals("BurnData")) {
            return com.obtania.obtania.models.realm.BurnData.class;
        } else if (className.equals("BasicPost")) {
            return com.obtania.obtania.models.realm.BasicPost.class;
        } else if (className.equals("Badge")) {
            return com.obtania.obtania.models.realm.Badge.class;
        } else if (className.equals("AppConfig")) {
            return com.obtania.obtania.models.realm.AppConfig.class;
        } else if (className.equals("AlbumChannelCache")) {
            return com.obtania.obtania.models.realm.AlbumChannelCache.class;
        } else if (className.equals("AdminInfo")) {
            // "AdminInfo" is the last recognised name, the counterpart of the final branch in
            // getSimpleClassNameImpl.
            return com.obtania.obtania.models.realm.AdminInfo.class;
        } else {
            // This throw uses the String overload of getMissingProxyClassException, since here
            // only a name is known and no class.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Creates a managed object from json, or updates an existing one when update is true, through
     * the matching proxy's static createOrUpdateUsingJsonObject. A JSONException raised while the
     * proxy reads json passes straight through to the caller, as the throws clause declares.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The class is checked before any JSON is read, so an unknown class throws without
        // touching json.
        checkClass(clazz);

        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            // realm, json and update are handed down unchanged. Turning keys into fields happens
            // entirely inside the proxy, and clazz.cast only adjusts the static type.
            return clazz.cast(com_obtania_obtania_models_realm_UserAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_TradeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShinyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // Obtania.class dispatches to the Obtania proxy only. JSON meant for ObtaniaSet must
            // be passed with ObtaniaSet.class to reach its own proxy.
            return clazz.cast(com_obtania_obtania_models_realm_ObtaniaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PublisherRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PropertyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ProductLineRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount JSON goes to its own proxy, separate from PrintCounts two lines above.
            return clazz.cast(com_obtania_obtania_models_realm_PrintCountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ListingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CommentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CoinsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_ChannelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_CashStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BurnDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BasicPostRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_BadgeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AppConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return clazz.cast(com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last class that can be created from JSON through this mediator.
            return clazz.cast(com_obtania_obtania_models_realm_AdminInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unknown class ends here, after checkClass has run but before any JSON is read.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model class is embedded. All thirty branches return false, which is why
     * updateEmbeddedObject throws getNotEmbeddedClassException for every known class. Unlike most
     * other methods here, there is no checkClass call, so the chain alone decides.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // No embedded objects in this module; unknown classes are rejected.
        if (clazz.equals(com.obtania.obtania.models.realm.UserAccount.class)) {
            // Each branch returns the same constant. The value is fixed per class, so a class that
            // became embedded would need its branch changed here and its updateEmbeddedObject
            // branch changed to match.
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.User.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Trade.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShowcaseBody.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Shiny.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ShelfieRecentObtania.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.RewardedVideoConfig.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaSet.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaPrint.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ObtaniaLogItem.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Obtania.class)) {
            // Obtania, like every class in this module, is reported as not embedded.
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Publisher.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Property.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.ProductLine.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCounts.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.PrintCount.class)) {
            // PrintCount also returns false here, even though hasPrimaryKeyImpl does not name it.
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.MostValuablePrint.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Message.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Listing.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Comment.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Coins.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Chat.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Channel.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.CashStatistics.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.BurnData.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.BasicPost.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.Badge.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.AppConfig.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.AlbumChannelCache.class)) {
            return false;
        } else if (clazz.equals(com.obtania.obtania.models.realm.AdminInfo.class)) {
            // AdminInfo is the last branch that returns false. Only a class outside the thirty
            // goes past it.
            return false;
        } else {
            // An unknown class does not default to false. It throws, so callers cannot confuse
            // "not embedded" with "not in this module".
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a constant flag to the Realm runtime about how the model classes were prepared. No
     * code in this class reads it.
     */
    @Override
    public boolean transformerApplied() {
        // The value never changes for this mediator.
        return true;
    }

    /**
     * Builds the expected OsObjectSchemaInfo for each model class, keyed by model class, from each
     * proxy's static getExpectedObjectSchemaInfo. The keys match MODEL_CLASSES, so a class added
     * to one should be added to the other as well.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is created on every call, so callers may change the returned map without
        // affecting later calls or this class.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap =  new HashMap<>(30);
        // Keys are the model classes themselves, not proxy classes, which matches how
        // createColumnInfo and the other chains compare classes.
        infoMap.put(com.obtania.obtania.models.realm.UserAccount.class, com_obtania_obtania_models_realm_UserAccountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.User.class, com_obtania_obtania_models_realm_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Trade.class, com_obtania_obtania_models_realm_TradeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ShowcaseBody.class, com_obtania_obtania_models_realm_ShowcaseBodyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Shiny.class, com_obtania_obtania_models_realm_ShinyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ShelfieRecentObtania.class, com_obtania_obtania_models_realm_ShelfieRecentObtaniaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.RewardedVideoConfig.class, com_obtania_obtania_models_realm_RewardedVideoConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ObtaniaSet.class, com_obtania_obtania_models_realm_ObtaniaSetRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ObtaniaPrint.class, com_obtania_obtania_models_realm_ObtaniaPrintRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ObtaniaLogItem.class, com_obtania_obtania_models_realm_ObtaniaLogItemRealmProxy.getExpectedObjectSchemaInfo());
        // Obtania.class gets its own entry, separate from ObtaniaSet, ObtaniaPrint and
        // ObtaniaLogItem above. The keys are distinct class literals, so no put overwrites
        // another.
        infoMap.put(com.obtania.obtania.models.realm.Obtania.class, com_obtania_obtania_models_realm_ObtaniaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Publisher.class, com_obtania_obtania_models_realm_PublisherRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Property.class, com_obtania_obtania_models_realm_PropertyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.ProductLine.class, com_obtania_obtania_models_realm_ProductLineRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.PrintCounts.class, com_obtania_obtania_models_realm_PrintCountsRealmProxy.getExpectedObjectSchemaInfo());
        // PrintCount's schema is included like all the others, even though it is absent from
        // hasPrimaryKeyImpl.
        infoMap.put(com.obtania.obtania.models.realm.PrintCount.class, com_obtania_obtania_models_realm_PrintCountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.MostValuablePrint.class, com_obtania_obtania_models_realm_MostValuablePrintRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Message.class, com_obtania_obtania_models_realm_MessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Listing.class, com_obtania_obtania_models_realm_ListingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Comment.class, com_obtania_obtania_models_realm_CommentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Coins.class, com_obtania_obtania_models_realm_CoinsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Chat.class, com_obtania_obtania_models_realm_ChatRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Channel.class, com_obtania_obtania_models_realm_ChannelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.CashStatistics.class, com_obtania_obtania_models_realm_CashStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.BurnData.class, com_obtania_obtania_models_realm_BurnDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.BasicPost.class, com_obtania_obtania_models_realm_BasicPostRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.Badge.class, com_obtania_obtania_models_realm_BadgeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.AppConfig.class, com_obtania_obtania_models_realm_AppConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obtania.obtania.models.realm.AlbumChannelCache.class, com_obtania_obtania_models_realm_AlbumChannelCacheRealmProxy.getExpectedObjectSchemaInfo());
        // AdminInfo is the thirtieth put. Because every key differs, the map ends with thirty
        // entries.
        infoMap.put(com.obtania.obtania.models.realm.AdminInfo.class, com_obtania_obtania_models_realm_AdminInfoRealmProxy.getExpectedObjectSchemaInfo());
        // The map is returned directly without wrapping. Only MODEL_CLASSES is made unmodifiable
        // in this class.
        return infoMap;
    }

    /**
     * Answers with isAssignableFrom instead of equals, so a proxy class such as
     * com_obtania_obtania_models_realm_ChatRealmProxy gives true through Chat, just as Chat.class
     * does. The chain names twenty-nine of the thirty model classes. PrintCount is the one not
     * named, so for PrintCount.class the answer is true only if it is assignable to one of the
     * listed types. Unlike the other lookups here, an unknown class makes this method return false
     * rather than throw.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // The terms are joined with ||, so evaluation stops at the first match. Example:
        // UserAccount.class returns true on the first term, while a class unrelated to any listed
        // type is checked against all twenty-nine before the method returns false.
        return UserAccount.class.isAssignableFrom(clazz)
                || User.class.isAssignableFrom(clazz)
                || Trade.class.isAssignableFrom(clazz)
                || ShowcaseBody.class.isAssignableFrom(clazz)
                || Shiny.class.isAssignableFrom(clazz)
                || ShelfieRecentObtania.class.isAssignableFrom(clazz)
                || RewardedVideoConfig.class.isAssignableFrom(clazz)
                || ObtaniaSet.class.isAssignableFrom(clazz)
                || ObtaniaPrint.class.isAssignableFrom(clazz)
                || ObtaniaLogItem.class.isAssignableFrom(clazz)
                || Obtania.class.isAssignableFrom(clazz)
                || Publisher.class.isAssignableFrom(clazz)
                || Property.class.isAssignableFrom(clazz)
                || ProductLine.class.isAssignableFrom(clazz)
                || PrintCounts.class.isAssignableFrom(clazz)
                || MostValuablePrint.class.isAssignableFrom(clazz)
                || Message.class.isAssignableFrom(clazz)
                || Listing.class.isAssignableFrom(clazz)
                || Comment.class.isAssignableFrom(clazz)
                || Coins.class.isAssignableFrom(clazz)
                || Chat.class.isAssignableFrom(clazz)
                || Channel.class.isAssignableFrom(clazz)
                || CashStatistics.class.isAssignableFrom(clazz)
                || BurnData.class.isAssignableFrom(clazz)
                || BasicPost.class.isAssignableFrom(clazz)
                || Badge.class.isAssignableFrom(clazz)
                || AppConfig.class.isAssignableFrom(clazz)
                || AlbumChannelCache.class.isAssignableFrom(clazz)
                || AdminInfo.class.isAssignableFrom(clazz);
    }
}
