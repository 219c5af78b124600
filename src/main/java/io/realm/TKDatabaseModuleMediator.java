/*
 * Maps each of nine Realm model classes to its generated proxy class, so the Realm runtime can
 * build schemas, create managed objects, copy, insert and read JSON for this module. Every
 * operation compares a Class by exact equality against the same nine model classes and forwards
 * its arguments to the matching proxy's static method. When no branch matches, it throws the
 * exception built by getMissingProxyClassException. The only shared state is the immutable
 * model-class set, plus the per-thread object context from BaseRealm that newInstance fills and
 * then empties. Adding a model means adding it to the set, the schema map and every dispatch chain
 * alike.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator for Realm models declared in the library or project module {@code TKDatabase}.
 */
@RealmModule
class TKDatabaseModuleMediator extends RealmProxyMediator {

    /**
     * getModelClasses returns this set as-is, so it is built once when the class loads and wrapped
     * unmodifiable; a caller that tries to add or remove a class gets
     * UnsupportedOperationException instead of changing which models this module reports.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The working set is filled inside this block and published only through the unmodifiable
        // wrapper below, so no code outside ever sees it half-filled or mutable.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(9);
        // Membership here is what getModelClasses reports; a model listed here but left out of the
        // dispatch chains below would be reported, yet every operation on it would end in the
        // missing-proxy exception.
        modelClasses.add(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.LocationDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.SelftestDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.ForecastDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.UserDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.AllergenDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.VideoDB.class);
        modelClasses.add(de.tk.apps.android.husteblume.database.model.DiaryDB.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call, so a caller may change the returned map without affecting
     * later calls or other callers; each value comes from the proxy's static
     * getExpectedObjectSchemaInfo for that model.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(9);
        // Keys are the model classes, not the proxy classes, matching MODEL_CLASSES and the class
        // that the other methods resolve proxies back to before dispatching.
        map.put(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class, io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.LocationDB.class, io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.SelftestDB.class, io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class, io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.ForecastDB.class, io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.UserDB.class, io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.AllergenDB.class, io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.VideoDB.class, io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(de.tk.apps.android.husteblume.database.model.DiaryDB.class, io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.getExpectedObjectSchemaInfo());
        // The map ends with one entry per model, key for key the same as MODEL_CLASSES; a class
        // present in one but not the other would leave the two views of the module out of step.
        return map;
    }

    /**
     * Returns the column layout for one model by asking that model's proxy to read it from the
     * given OsSchemaInfo; each branch must call the proxy of the same model, because copyOrUpdate
     * casts the schema's ColumnInfo for a model to that model's proxy-specific ColumnInfo type.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before the chain dereferences clazz; without an earlier check, a null class would
        // first fail at the clazz.equals call below.
        checkClass(clazz);

        // Exact equality, not isAssignableFrom: a proxy class or a subclass of a model matches no
        // branch and ends in the missing-proxy exception.
        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception; this throw is what ends the
            // call for any class outside the nine.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers from fixed strings rather than clazz.getSimpleName(), so the reported name does not
     * follow a renamed class unless the string here is edited too; each string currently equals
     * the model's simple class name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Same precondition handling as createColumnInfo: the check comes before the first
        // clazz.equals.
        checkClass(clazz);

        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            // For example, DashboardSettingsDB.class yields "DashboardSettingsDB", while the proxy
            // class of the same model matches no branch and throws.
            return "DashboardSettingsDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return "LocationDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return "SelftestDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return "AppIdentifierDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return "ForecastDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return "UserDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return "AllergenDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return "VideoDB";
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return "DiaryDB";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy object for a row. The realm, row, column info, default-value flag and
     * excluded fields are not passed to the constructor; the thread's object context is the only
     * route by which this method makes them available to the new object.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched once, so the very same context object is both filled and later cleared in the
        // finally block.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled inside the try, before checkClass and before any constructor runs, so every
            // exit path passes through the clear in finally: a successful return, a rejected class
            // or a constructor failure.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
                // The proxy class extends the model class, so clazz.cast succeeds and returns the
                // proxy typed as E.
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy());
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
                return clazz.cast(new io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy());
            } else {
                // No proxy is constructed on this path, but the context filled above is still
                // cleared by the finally block.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing leaves no realm or row reference behind for this thread, so a later proxy
            // construction on the same thread cannot pick up values meant for this one.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Hands out the one shared unmodifiable instance, not a copy, so repeated calls are cheap
        // and always agree.
        return MODEL_CLASSES;
    }

    /**
     * Resolves the model class of obj, looks up that model's column info in the realm's schema,
     * and passes both to the proxy's static copyOrUpdate. The caller's update flag, cache and
     * import flags go along unchanged, so the proxy works on the caller's own map.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a managed LocationDB arrives as its proxy, whose superclass LocationDB matches
        // here; an unmanaged LocationDB matches through its own class. There is no checkClass
        // call, so a null obj fails at obj.getClass() above.
        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            // realm.getSchema() is consulted on every call, so the column info belongs to the
            // realm passed in, not to anything cached by this mediator.
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.DashboardSettingsDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class), (de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.LocationDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.LocationDB.class), (de.tk.apps.android.husteblume.database.model.LocationDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.SelftestDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.SelftestDB.class), (de.tk.apps.android.husteblume.database.model.SelftestDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.AppIdentifierDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class), (de.tk.apps.android.husteblume.database.model.AppIdentifierDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.ForecastDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.ForecastDB.class), (de.tk.apps.android.husteblume.database.model.ForecastDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.UserDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.UserDB.class), (de.tk.apps.android.husteblume.database.model.UserDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.AllergenDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.AllergenDB.class), (de.tk.apps.android.husteblume.database.model.AllergenDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.VideoDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.VideoDB.class), (de.tk.apps.android.husteblume.database.model.VideoDB) obj, update, cache, flags));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.copyOrUpdate(realm, (io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.DiaryDBColumnInfo) realm.getSchema().getColumnInfo(de.tk.apps.android.husteblume.database.model.DiaryDB.class), (de.tk.apps.android.husteblume.database.model.DiaryDB) obj, update, cache, flags));
        } else {
            // Reached, for example, by an unmanaged instance of a subclass of a model, since its
            // own class equals none of the nine.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object into the realm through its model's proxy and returns nothing. The
     * caller-owned cache, a map from model objects to Long values, is passed straight through, so
     * passing one map to several calls lets them share it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Uses the same superclass-or-own-class resolution as copyOrUpdate; there is no
        // checkClass, so a null object fails when getClass() is called.
        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.LocationDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.SelftestDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.AppIdentifierDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.ForecastDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.UserDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.AllergenDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.VideoDB) object, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.DiaryDB) object, cache);
        } else {
            // A resolved class outside the nine is rejected here, before this method calls any
            // proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection through one proxy chosen from its first element. That element
     * goes through the proxy's single-object insert, then the same iterator, now at the second
     * element, goes to the proxy's iterator-based insert for the rest. Both stages share one cache
     * that lives only for this call.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator is consumed by both stages; starting a fresh one for the second stage would
        // hand the first element to the proxy a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The initial capacity comes from objects.size(); for an empty collection everything below
        // is skipped and the map is simply discarded.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // With an empty collection nothing is inserted and no exception is thrown, since no
        // element's class is ever examined.
        if (iterator.hasNext()) {
            //  We access the first object to find out which proxy we should use.
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Only the first element's class is examined, so the collection is expected to hold a
            // single model type; a first element of unknown class throws before any element is
            // inserted.
            if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.LocationDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.SelftestDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.AppIdentifierDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.ForecastDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.UserDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.AllergenDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.VideoDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insert(realm, (de.tk.apps.android.husteblume.database.model.DiaryDB) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Example with three DiaryDB objects a, b, c: a was inserted above, hasNext is true,
            // and the iterator, now at b, goes to DiaryDB's proxy. With a single element hasNext
            // is false and the iterator-based method is never called.
            if (iterator.hasNext()) {
                // The branch is chosen again from the first element's class; later elements are
                // not checked in this method and go to that same proxy whatever their runtime
                // type.
                if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Like the single-object insert, but calls each proxy's insertOrUpdate, leaving the choice
     * between adding and updating to the proxy; class resolution and the null case are the same as
     * in insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // A managed object resolves through its proxy's superclass, an unmanaged one through its
        // own class, so both reach the same branch.
        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.LocationDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.SelftestDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.AppIdentifierDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.ForecastDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.UserDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.AllergenDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.VideoDB) obj, cache);
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.DiaryDB) obj, cache);
        } else {
            // Reached when the resolved class is none of the nine; no proxy has been called at
            // this point.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert: the first element picks the proxy and goes through the
     * single-object insertOrUpdate, then the remaining iterator goes to the iterator-based
     * insertOrUpdate, with one cache shared by both.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // For an empty collection this map stays unused and the method returns without calling any
        // proxy.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  We access the first object to find out which proxy we should use.
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // A first element of unknown class throws before any proxy is called; later elements
            // are not inspected here.
            if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.LocationDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.SelftestDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.AppIdentifierDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.ForecastDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.UserDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.AllergenDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.VideoDB) object, cache);
            } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
                io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insertOrUpdate(realm, (de.tk.apps.android.husteblume.database.model.DiaryDB) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // For a two-element list only the second element remains, so the proxy's iterator
            // method receives just that one.
            if (iterator.hasNext()) {
                if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
                    io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates one object from an org.json JSONObject through the model's proxy; update
     * is passed through unchanged, and any JSONException from the proxy propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate, the target type comes from the caller rather than from an object,
        // so it is checked before the equality chain dereferences it.
        checkClass(clazz);

        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            // clazz.cast checks the proxy's result against the requested model type before it is
            // returned as E.
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Thrown only after checkClass has passed, for a class that is not among the nine.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object from an android.util.JsonReader through the model's proxy. This variant
     * takes no update flag, and any IOException raised while reading propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The target model comes only from clazz and never from the JSON, so the stream's content
        // cannot select a different model.
        checkClass(clazz);

        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            // The proxy's result is cast to the requested type E, just as in the JSONObject
            // variant.
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Reached for a class outside the nine; the reader is handed to no proxy on this path.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a detached copy of a managed object by calling the proxy's createDetachedCopy with
     * a starting depth of 0 and the caller's maxDepth. The cache, a map from originals to
     * CacheData, belongs to the caller and is passed through unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The copied object is a managed proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Only getSuperclass is used, with no proxy check: a proxy resolves to its model. An
        // object that is not a proxy resolves to its model's superclass instead, and matches only
        // if that superclass is itself one of the nine; a null object fails at getClass().
        if (clazz.equals(de.tk.apps.android.husteblume.database.model.DashboardSettingsDB.class)) {
            // Depth is counted from 0 at the object passed in, so maxDepth is measured from this
            // object and not from any enclosing copy.
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DashboardSettingsDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.DashboardSettingsDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.LocationDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_LocationDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.LocationDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.SelftestDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_SelftestDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.SelftestDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AppIdentifierDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AppIdentifierDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.AppIdentifierDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.ForecastDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_ForecastDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.ForecastDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.UserDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_UserDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.UserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.AllergenDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_AllergenDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.AllergenDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.VideoDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_VideoDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.VideoDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(de.tk.apps.android.husteblume.database.model.DiaryDB.class)) {
            return clazz.cast(io.realm.de_tk_apps_android_husteblume_database_model_DiaryDBRealmProxy.createDetachedCopy((de.tk.apps.android.husteblume.database.model.DiaryDB) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always returns true; the value is reported to the Realm runtime through the
     * RealmProxyMediator contract, and nothing in this class reads it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
