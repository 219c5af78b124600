/*
 * Routes per-model persistence requests from the Realm runtime to the matching proxy class for a
 * fixed set of ten model types. Almost every method works out a model class, walks an if/else
 * chain that compares it by exact equality with each model class, and forwards to the static
 * method of the matching proxy. A class outside the chain ends in the exception built by
 * getMissingProxyClassException. The ten classes appear in the same order in the immutable
 * MODEL_CLASSES set and in every chain, so adding or removing a model means editing each chain and
 * the set together. Object construction uses a context that newInstance fills before building a
 * proxy and clears afterwards, and the bulk insert methods choose the proxy from the first element
 * of a collection and pass the rest of the iterator to it.
 */
package io.realm;

import android.util.JsonReader;

import de.tk.apps.android.husteblume.legacydatabase.model.AppIdentifier;
import de.tk.apps.android.husteblume.legacydatabase.model.locations.ManualLocation;
import de.tk.apps.android.husteblume.legacydatabase.model.personalInformation.PersonalInformationR;
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenForecast;
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenR;
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenStation;
import de.tk.apps.android.husteblume.legacydatabase.model.questionnaire.Selftest;
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.Symptoms;
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.SymptomsTrackingDate;
import de.tk.apps.android.husteblume.legacydatabase.model.treatmentHint.TreatmentHint;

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
 * The RealmModule annotation marks this mediator as a Realm module, and the RealmProxyMediator
 * superclass supplies checkClass, getMissingProxyClassException and the contract each override
 * below fills in.
 */
@RealmModule
class LegacyRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds exactly the ten model classes this mediator can handle. It is filled once in the
     * static initializer and never changed, so the same set instance is shared by every caller of
     * getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 10 matches the number of classes added below. It is only a
        // sizing hint, and the set grows if it needs more room.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(10);
        // Ten add calls follow, one per model class. The set keeps no order, so the order here
        // only mirrors the dispatch chains and has no effect on behavior.
        modelClasses.add(PollenForecast.class);
        modelClasses.add(SymptomsTrackingDate.class);
        modelClasses.add(PollenR.class);
        modelClasses.add(Symptoms.class);
        modelClasses.add(Selftest.class);
        modelClasses.add(AppIdentifier.class);
        modelClasses.add(TreatmentHint.class);
        modelClasses.add(PollenStation.class);
        modelClasses.add(PersonalInformationR.class);
        modelClasses.add(ManualLocation.class);
        // Wrapping the set in an unmodifiable view means code that receives it from
        // getModelClasses cannot add or remove classes. Any attempt to do so throws
        // UnsupportedOperationException. The local modelClasses reference never escapes the
        // initializer, so nothing else can change the set after this point.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the schema description the runtime expects for each model, keyed by model class. A
     * new HashMap is made on every call, so callers may change the returned map without affecting
     * later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The map gets one entry per model class, ten in all, the same classes as MODEL_CLASSES. A
        // model missing here but present in the set would have no expected schema, so keep the two
        // lists in step.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(10);
        // Each value comes from the static getExpectedObjectSchemaInfo of the model's proxy class.
        // This map only collects those values and does not build or check them itself.
        infoMap.put(PollenForecast.class, de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SymptomsTrackingDate.class, de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PollenR.class, de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Symptoms.class, de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Selftest.class, de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AppIdentifier.class, de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TreatmentHint.class, de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PollenStation.class, de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PersonalInformationR.class, de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ManualLocation.class, de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column metadata for one model class by delegating to that model's proxy and
     * passing the given schemaInfo through unchanged.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so whatever it rejects never reaches the dispatch
        // chain or a proxy.
        checkClass(clazz);

        // Matching uses equals on Class objects, so only the exact model class matches. A subclass
        // of a model class, or a proxy class itself, matches no branch and reaches the throw at
        // the end of the chain.
        if (clazz.equals(PollenForecast.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SymptomsTrackingDate.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PollenR.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Symptoms.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Selftest.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AppIdentifier.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TreatmentHint.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PollenStation.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PersonalInformationR.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ManualLocation.class)) {
            return de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException returns an exception, and this line throws it. This
            // branch is reached only for a class that passed checkClass but equals none of the ten
            // model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps each model class to a fixed name string, so the result does not depend on
     * Class.getSimpleName at run time. For example, passing PersonalInformationR.class returns
     * "PersonalInformationR".
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz){
        // The class is checked before any comparison, as in createColumnInfo.
        checkClass(clazz);

        if (clazz.equals(PollenForecast.class)) {
            // Each returned literal equals the simple name of the class tested in the same branch.
            // If a model class is renamed, the string here has to change with it, or the name this
            // method reports will no longer match the class.
            return "PollenForecast";
        } else if (clazz.equals(SymptomsTrackingDate.class)) {
            return "SymptomsTrackingDate";
        } else if (clazz.equals(PollenR.class)) {
            return "PollenR";
        } else if (clazz.equals(Symptoms.class)) {
            return "Symptoms";
        } else if (clazz.equals(Selftest.class)) {
            return "Selftest";
        } else if (clazz.equals(AppIdentifier.class)) {
            return "AppIdentifier";
        } else if (clazz.equals(TreatmentHint.class)) {
            return "TreatmentHint";
        } else if (clazz.equals(PollenStation.class)) {
            return "PollenStation";
        } else if (clazz.equals(PersonalInformationR.class)) {
            return "PersonalInformationR";
        } else if (clazz.equals(ManualLocation.class)) {
            return "ManualLocation";
        } else {
            // A class that passed checkClass but is not one of the ten ends here, the same way as
            // in every other chain.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a proxy object for one model class bound to a given realm, row and column info. The
     * proxy constructors take no arguments, so the binding data is handed over through the object
     * context that is set just before construction.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // objectContext is a static field reached through get(), and the same context object is
        // filled here and cleared in the finally block. The context must hold the right data
        // before any proxy constructor below runs.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass, so even a rejected class passes through the
            // finally block, which clears the context again. baseRealm is typed Object in the
            // signature and cast to BaseRealm here. An argument of another type throws
            // ClassCastException, and the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Only after the context is set does the class check run, so a failing check still
            // leaves the context cleared by the finally block.
            checkClass(clazz);

            if (clazz.equals(PollenForecast.class)) {
                // The proxy is created with no arguments and then cast to E. The cast cannot fail
                // here, because clazz equals PollenForecast.class and the proxy is used as that
                // model type.
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy());
            } else if (clazz.equals(SymptomsTrackingDate.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy());
            } else if (clazz.equals(PollenR.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy());
            } else if (clazz.equals(Symptoms.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy());
            } else if (clazz.equals(Selftest.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy());
            } else if (clazz.equals(AppIdentifier.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy());
            } else if (clazz.equals(TreatmentHint.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy());
            } else if (clazz.equals(PollenStation.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy());
            } else if (clazz.equals(PersonalInformationR.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy());
            } else if (clazz.equals(ManualLocation.class)) {
                return clazz.cast(new de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy());
            } else {
                // An unknown class throws from inside the try block, so the context set above is
                // still cleared before the exception leaves this method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally, on success or on failure, keeps one call's realm, row and
            // column info from being picked up by a later proxy construction that uses the same
            // context.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static initializer. No copy is made, so
     * every call returns the same instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates the existing one when update is true, through
     * the proxy's own copyOrUpdate. The cache and flags are passed on unchanged. There is no
     * checkClass call here, so an unknown class is caught only by the final else branch.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {


        // Finds the model class of obj. A RealmObjectProxy is a proxy subclass of its model, so
        // its superclass is the model class. A plain model instance is its own class. For example,
        // a managed Symptoms object has the Symptoms proxy as its runtime class, and getSuperclass
        // gives Symptoms.class. A null obj fails the instanceof test and then throws
        // NullPointerException on getClass.
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());
        // Once the model class is known, each branch looks up that class's column info from the
        // realm's schema and casts it to the column-info type of the proxy before calling the
        // proxy.
        if (clazz.equals(PollenForecast.class)) {

            // The cast to the proxy's column-info type only succeeds if the schema was built with
            // this mediator's createColumnInfo for the same class. The result is cast back to E
            // through clazz.
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.PollenForecastColumnInfo) realm.getSchema().getColumnInfo(PollenForecast.class), (PollenForecast) obj, update, cache, flags));
        }
        else if (clazz.equals(SymptomsTrackingDate.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.SymptomsTrackingDateColumnInfo) realm.getSchema().getColumnInfo(SymptomsTrackingDate.class), (SymptomsTrackingDate) obj, update, cache, flags));
        }
        else if (clazz.equals(PollenR.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.PollenRColumnInfo) realm.getSchema().getColumnInfo(PollenR.class), (PollenR) obj, update, cache, flags));
        }
        else if (clazz.equals(Symptoms.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.SymptomsColumnInfo) realm.getSchema().getColumnInfo(Symptoms.class), (Symptoms) obj, update, cache, flags));
        }
        else if (clazz.equals(Selftest.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.SelftestColumnInfo) realm.getSchema().getColumnInfo(Selftest.class), (Selftest) obj, update, cache, flags));
        }
        else if (clazz.equals(AppIdentifier.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.AppIdentifierColumnInfo) realm.getSchema().getColumnInfo(AppIdentifier.class), (AppIdentifier) obj, update, cache, flags));
        }
        else if (clazz.equals(TreatmentHint.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.TreatmentHintColumnInfo) realm.getSchema().getColumnInfo(TreatmentHint.class), (TreatmentHint) obj, update, cache, flags));
        }
        else if (clazz.equals(PollenStation.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.PollenStationColumnInfo) realm.getSchema().getColumnInfo(PollenStation.class), (PollenStation) obj, update, cache, flags));
        }
        else if (clazz.equals(PersonalInformationR.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.PersonalInformationRColumnInfo) realm.getSchema().getColumnInfo(PersonalInformationR.class), (PersonalInformationR) obj, update, cache, flags));
        }
        else if (clazz.equals(ManualLocation.class)) {

            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.copyOrUpdate(realm, (de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.ManualLocationColumnInfo) realm.getSchema().getColumnInfo(ManualLocation.class), (ManualLocation) obj, update, cache, flags));
        }
        else {
            // Reached when the resolved class is none of the ten models, for example a subclass of
            // a model that is not itself a proxy. getMissingProxyClassException builds the
            // exception and this line throws it.
            throw getMissingProxyClassException(clazz);
        }

    }

    /**
     * Inserts one object through its proxy's static insert and returns nothing. The cache, a map
     * from objects to Long values, is passed through so that related objects reached during the
     * insert share it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {


        // The class is resolved the same way as in copyOrUpdate: a proxy's superclass for managed
        // objects, otherwise the object's own class.
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        if (clazz.equals(PollenForecast.class)) {
            // object is cast to the model type picked by the branch. The cast matches the resolved
            // class, so it cannot fail for the branches taken.
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insert(realm, (PollenForecast) object, cache);
        }
        else if (clazz.equals(SymptomsTrackingDate.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insert(realm, (SymptomsTrackingDate) object, cache);
        }
        else if (clazz.equals(PollenR.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insert(realm, (PollenR) object, cache);
        }
        else if (clazz.equals(Symptoms.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insert(realm, (Symptoms) object, cache);
        }
        else if (clazz.equals(Selftest.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insert(realm, (Selftest) object, cache);
        }
        else if (clazz.equals(AppIdentifier.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insert(realm, (AppIdentifier) object, cache);
        }
        else if (clazz.equals(TreatmentHint.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insert(realm, (TreatmentHint) object, cache);
        }
        else if (clazz.equals(PollenStation.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insert(realm, (PollenStation) object, cache);
        }
        else if (clazz.equals(PersonalInformationR.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insert(realm, (PersonalInformationR) object, cache);
        }
        else if (clazz.equals(ManualLocation.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insert(realm, (ManualLocation) object, cache);
        }
        else {
            // No checkClass call happens first, so this else branch is the only guard against a
            // class outside the model set.
            throw getMissingProxyClassException(clazz);
        }

    }

    /**
     * Inserts every element of a collection with one shared cache. The first element is inserted
     * on its own, and the rest are inserted in bulk through the same iterator by the proxy chosen
     * for the first element.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared with the bulk call further down. Its position
        // after next() is what keeps the first element from being inserted twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the whole collection, since the single insert and the bulk insert
        // share it and together may add an entry for each element.
        HashMap<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection skips the whole body, so nothing is inserted and no class lookup
        // happens.
        if (iterator.hasNext()) {
            // Taking the first element moves the iterator past it. For a list [a, b, c], a is
            // inserted by the single-object call below, and the bulk call later sees only b and c.
            object = iterator.next();

            // Only the first element's class is resolved. The later elements are never checked
            // here and go to whichever proxy this class selects, so the collection is expected to
            // hold a single model type.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(PollenForecast.class)) {
                // The first element goes through the single-object insert with the shared cache,
                // before the iterator is handed on.
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insert(realm, (PollenForecast) object, cache);
            }
            else if (clazz.equals(SymptomsTrackingDate.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insert(realm, (SymptomsTrackingDate) object, cache);
            }
            else if (clazz.equals(PollenR.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insert(realm, (PollenR) object, cache);
            }
            else if (clazz.equals(Symptoms.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insert(realm, (Symptoms) object, cache);
            }
            else if (clazz.equals(Selftest.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insert(realm, (Selftest) object, cache);
            }
            else if (clazz.equals(AppIdentifier.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insert(realm, (AppIdentifier) object, cache);
            }
            else if (clazz.equals(TreatmentHint.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insert(realm, (TreatmentHint) object, cache);
            }
            else if (clazz.equals(PollenStation.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insert(realm, (PollenStation) object, cache);
            }
            else if (clazz.equals(PersonalInformationR.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insert(realm, (PersonalInformationR) object, cache);
            }
            else if (clazz.equals(ManualLocation.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insert(realm, (ManualLocation) object, cache);
            }
            else {
                // If the first element's class is unknown, the exception is thrown before any
                // other element is read, and nothing from the collection reaches the bulk insert.
                throw getMissingProxyClassException(clazz);
            }
            // A collection with one element stops here after the single insert. Otherwise the same
            // resolved class picks the bulk insert that takes the iterator.
            if (iterator.hasNext()) {
                if (clazz.equals(PollenForecast.class)) {
                    // The proxy's bulk insert receives the partly used iterator and the cache that
                    // already holds the first element's entry, so it carries on from the second
                    // element.
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SymptomsTrackingDate.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PollenR.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Symptoms.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Selftest.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AppIdentifier.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TreatmentHint.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PollenStation.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PersonalInformationR.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ManualLocation.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insert(realm, iterator, cache);
                } else {
                    // This branch can only be reached if the first chain accepted the class and
                    // this one did not. Both chains list the same ten classes, so they must be
                    // kept identical for this to stay unreachable.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same class resolution and dispatch as the single-object insert, but forwards to each proxy's
     * insertOrUpdate with the shared cache, so an existing object may be updated rather than added
     * again.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {


        // Managed proxies are mapped to their model class through getSuperclass, and unmanaged
        // instances use their own class.
        Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());
        if (clazz.equals(PollenForecast.class)) {
            // The object is cast to the model type of the matched branch before it is handed to
            // the proxy.
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insertOrUpdate(realm, (PollenForecast) obj, cache);
        }
        else if (clazz.equals(SymptomsTrackingDate.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insertOrUpdate(realm, (SymptomsTrackingDate) obj, cache);
        }
        else if (clazz.equals(PollenR.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insertOrUpdate(realm, (PollenR) obj, cache);
        }
        else if (clazz.equals(Symptoms.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insertOrUpdate(realm, (Symptoms) obj, cache);
        }
        else if (clazz.equals(Selftest.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insertOrUpdate(realm, (Selftest) obj, cache);
        }
        else if (clazz.equals(AppIdentifier.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insertOrUpdate(realm, (AppIdentifier) obj, cache);
        }
        else if (clazz.equals(TreatmentHint.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insertOrUpdate(realm, (TreatmentHint) obj, cache);
        }
        else if (clazz.equals(PollenStation.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insertOrUpdate(realm, (PollenStation) obj, cache);
        }
        else if (clazz.equals(PersonalInformationR.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insertOrUpdate(realm, (PersonalInformationR) obj, cache);
        }
        else if (clazz.equals(ManualLocation.class)) {
            de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insertOrUpdate(realm, (ManualLocation) obj, cache);
        }
        else {
            // No checkClass call happens first, so an unknown class is reported only here.
            throw getMissingProxyClassException(clazz);
        }

    }

    /**
     * Insert-or-update version of the collection insert. The first element is handled alone, then
     * the remaining iterator goes to the same proxy's bulk insertOrUpdate with one shared cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The same iterator serves both steps, so the element read by next() below is not passed
        // on again.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The shared cache is sized to the collection, which covers one entry per element across
        // both steps.
        HashMap<RealmModel, Long> cache = new HashMap<>(objects.size());
        // For an empty collection nothing happens and no proxy is called.
        if (iterator.hasNext()) {
            object = iterator.next();

            // The first element alone decides which proxy handles the whole collection, so mixing
            // model types in one collection sends later elements to the wrong proxy's bulk method.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(PollenForecast.class)) {
                // The first element is written with insertOrUpdate before the iterator moves on to
                // the bulk call.
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insertOrUpdate(realm, (PollenForecast) object, cache);
            }
            else if (clazz.equals(SymptomsTrackingDate.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insertOrUpdate(realm, (SymptomsTrackingDate) object, cache);
            }
            else if (clazz.equals(PollenR.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insertOrUpdate(realm, (PollenR) object, cache);
            }
            else if (clazz.equals(Symptoms.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insertOrUpdate(realm, (Symptoms) object, cache);
            }
            else if (clazz.equals(Selftest.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insertOrUpdate(realm, (Selftest) object, cache);
            }
            else if (clazz.equals(AppIdentifier.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insertOrUpdate(realm, (AppIdentifier) object, cache);
            }
            else if (clazz.equals(TreatmentHint.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insertOrUpdate(realm, (TreatmentHint) object, cache);
            }
            else if (clazz.equals(PollenStation.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insertOrUpdate(realm, (PollenStation) object, cache);
            }
            else if (clazz.equals(PersonalInformationR.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insertOrUpdate(realm, (PersonalInformationR) object, cache);
            }
            else if (clazz.equals(ManualLocation.class)) {
                de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insertOrUpdate(realm, (ManualLocation) object, cache);
            }
            else {
                // An unknown first class throws before any more elements are read.
                throw getMissingProxyClassException(clazz);
            }
            // With one element the method ends after the single call. With more, the bulk call
            // below gets the iterator already placed at the second element.
            if (iterator.hasNext()) {
                if (clazz.equals(PollenForecast.class)) {
                    // The proxy's bulk insertOrUpdate goes on from where next() left the iterator
                    // and reuses the cache filled by the first call.
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SymptomsTrackingDate.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PollenR.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Symptoms.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Selftest.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AppIdentifier.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TreatmentHint.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PollenStation.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PersonalInformationR.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ManualLocation.class)) {
                    de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Matches the first chain, so it only stays unreachable while both chains list
                    // the same classes.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object from a JSONObject, or updates an existing one when update is true, by
     * passing realm, json and update to the matching proxy. JSONException thrown by the proxy
     * passes straight through to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        // The class is checked before dispatch, as in the other methods that take a class
        // argument.
        checkClass(clazz);

        if (clazz.equals(PollenForecast.class)) {
            // The proxy's result is cast to E through clazz, which always matches because the
            // branch selected the same class.
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SymptomsTrackingDate.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PollenR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Symptoms.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Selftest.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AppIdentifier.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TreatmentHint.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PollenStation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PersonalInformationR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ManualLocation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached only for a class that passed checkClass but is not one of the ten models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an object from a streaming JsonReader through the matching proxy. The reader is
     * passed on as is, so its position after the call depends on how far the proxy reads, and an
     * IOException from reading reaches the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // Checked before any branch, so a rejected class leaves the reader untouched.
        checkClass(clazz);

        if (clazz.equals(PollenForecast.class)) {
            // Each branch hands over only realm and reader. There is no update flag in this path,
            // unlike createOrUpdateUsingJsonObject.
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SymptomsTrackingDate.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PollenR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Symptoms.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Selftest.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AppIdentifier.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TreatmentHint.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PollenStation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PersonalInformationR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ManualLocation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unknown class throws here before the reader is read.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a standalone copy of a realm object through its proxy, starting at depth 0 and going
     * no deeper than maxDepth. The cache is passed to the proxy unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike the insert and copy methods, this always takes the superclass and does not test
        // for RealmObjectProxy. So realmObject must be a proxy instance: for a managed
        // ManualLocation the superclass is ManualLocation.class, while a plain model instance
        // gives its parent class, which matches no branch and throws.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(PollenForecast.class)) {
            // The literal 0 is the starting depth given to the proxy's createDetachedCopy, and
            // maxDepth is the limit passed through unchanged from the caller.
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenForecastRealmProxy.createDetachedCopy((PollenForecast) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SymptomsTrackingDate.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsTrackingDateRealmProxy.createDetachedCopy((SymptomsTrackingDate) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PollenR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenRRealmProxy.createDetachedCopy((PollenR) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Symptoms.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_symptoms_SymptomsRealmProxy.createDetachedCopy((Symptoms) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Selftest.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_questionnaire_SelftestRealmProxy.createDetachedCopy((Selftest) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AppIdentifier.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_AppIdentifierRealmProxy.createDetachedCopy((AppIdentifier) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TreatmentHint.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_treatmentHint_TreatmentHintRealmProxy.createDetachedCopy((TreatmentHint) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PollenStation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_pollen_PollenStationRealmProxy.createDetachedCopy((PollenStation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PersonalInformationR.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_personalInformation_PersonalInformationRRealmProxy.createDetachedCopy((PersonalInformationR) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ManualLocation.class)) {
            return clazz.cast(de_tk_apps_android_husteblume_legacydatabase_model_locations_ManualLocationRealmProxy.createDetachedCopy((ManualLocation) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass is not one of the ten models, including when an
            // unmanaged object was passed in.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always reports true. The value is a constant and does not depend on any state of this
     * mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
