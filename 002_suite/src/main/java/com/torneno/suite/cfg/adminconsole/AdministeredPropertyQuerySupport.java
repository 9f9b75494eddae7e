/*
 * Answers object queries for administered properties, claiming the ADMINISTERED_PROPERTY type and
 * AdministeredPropertyRef references. It returns a deferred callable only when the query selects
 * such references. When called, it loads the property definitions and their stored configs, either
 * all of them or by namespace-qualified key, and looks up the modifiers' usernames in one batch.
 * It then builds one dictionary per property that supports AOS. Finally it filters and sorts that
 * list in memory with the query's criteria and sort, and returns it as a single subset.
 */
package com.torneno.suite.cfg.adminconsole;

import com.torneno.common.config.persistence.Config;
import com.torneno.common.config.persistence.ConfigService;
import com.torneno.common.paging.DictionarySubset;
import com.torneno.common.query.Criteria;
import com.torneno.core.data.Dictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.Cast;
import com.torneno.core.util.FluentDictionary;
import com.torneno.expr.server.fn.object.ObjectPropertyName;
import com.torneno.object.AppianObjectListFacade;
import com.torneno.object.ObjectQueryResults;
import com.torneno.object.query.ObjectQuerySupport;
import com.torneno.object.query.QuerySelection;
import com.torneno.object.selector.Transform;
import com.torneno.security.user.service.UserService;
import com.torneno.suite.cfg.adminconsole.administeredproperty.AdministeredProperty;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.common.paging.SortInfo;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.refs.Ref;
import com.torneno.type.refs.UserRef;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AdministeredPropertyQuerySupport implements ObjectQuerySupport {
    private final AdminConsoleConfigObject adminConsoleConfigObject;
    private final ConfigService configService;
    private final UserService userService;

    public AdministeredPropertyQuerySupport(AdminConsoleConfigObject adminConsoleConfigObject,
                                            ConfigService configService,
                                            UserService userService) {
        this.adminConsoleConfigObject = adminConsoleConfigObject;
        this.configService = configService;
        this.userService = userService;
    }

    @Override
    public Collection<Long> getTypeIds() {
        return Sets.newHashSet(AppianTypeLong.ADMINISTERED_PROPERTY);
    }

    @Override
    public Optional<Callable<ObjectQueryResults>> getObjectQueryCallable(List<QuerySelection> querySelectionList,
                                                                         PagingInfo pagingInfo,
                                                                         Criteria criteria,
                                                                         List<Transform> transforms,
                                                                         List<String> properties) {
        // Keeps only selections whose ref class is exactly AdministeredPropertyRef and flattens
        // their references into one list; selections of other ref classes are ignored.
        List<Ref<?, ?>> references = querySelectionList.stream()
                .filter(qs -> AdministeredPropertyRef.class.equals(qs.getRefClass()))
                .flatMap(qs -> qs.getReferences().stream())
                .collect(Collectors.toList());
        // Absent means this support contributes nothing to the query.
        if (references.isEmpty()) {
            return Optional.absent();
        }

        // No work happens until the callable is invoked; from the paging info only the sort list
        // is used, so offset and batch size are not applied here.
        return Optional.of(new Callable<ObjectQueryResults>() {
            @Override
            public ObjectQueryResults call() throws Exception {
                return getObjectQueryResults(references, criteria, pagingInfo.getSort());
            }
        });
    }

    private ObjectQueryResults getObjectQueryResults(List<Ref<?, ?>> references, Criteria criteria,
            List<SortInfo> sortInfo) {
        Map<String, Config> configsForProperties;
        List<AdministeredProperty> adminProperties;
        // A single reference with an empty uuid selects every property; otherwise each uuid is
        // cast to String and used as a namespace-qualified key, e.g. refs with uuids a.x and b.y
        // fetch just those two properties and configs.
        if (references.size() == 1 && "".equals(references.get(0).getUuid())) {
            adminProperties = adminConsoleConfigObject.getAllProperties();
            configsForProperties = configService.getConfigsForAllProperties();
        } else {
            // Collecting into a set drops duplicate keys before both lookups.
            Set<String> namespaceQualifiedKeys = references.stream().map(ref -> (String) ref.getUuid())
                    .collect(Collectors.toSet());
            adminProperties = adminConsoleConfigObject.getPropertiesByNamespaceQualifiedKeys(namespaceQualifiedKeys);
            configsForProperties = configService.getConfigsForProperties(namespaceQualifiedKeys);
        }

        //query the config for lastModified
        Function<String, Value> getModifiedAtFn = propKey -> java.util.Optional.ofNullable(configsForProperties.get(propKey))
                .map(config -> Type.TIMESTAMP.valueOf(Cast.toKTimestamp(config.getUpdatedTs())))
                .orElse(Type.TIMESTAMP.nullValue());

        //query for modifiers
        Set<Long> userIds = configsForProperties.values().stream()
                .map(config -> {
                    UserRef modifier = config.getUpdatedBy();
                    // Configs with no updatedBy yield null here and are filtered out, so only real
                    // user ids reach the username lookup.
                    return modifier == null ? null : modifier.getId();
                })
                .filter(id -> id != null)
                .collect(Collectors.toSet());
        // When no config has a modifier, the user service is not called and an empty map is used.
        Map<Long, String> userIdToUsernameMapping = userIds.isEmpty() ? Maps.newHashMap()
                : userService.getUsernamesFromIds(userIds);
        // Maps each config key to its modifier's username, or to the empty string when the config
        // records no updatedBy.
        Map<String, String> propKeyToModifierUsername = configsForProperties.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, configEntry -> {

                    UserRef modifier = configEntry.getValue().getUpdatedBy();
                    return modifier == null ? "" : userIdToUsernameMapping.get(modifier.getId());
                }));
        // Produces the MODIFIER value for a property key from the username map built above.
        Function<String, Value> getModifierFn = propKey -> java.util.Optional.ofNullable(propKeyToModifierUsername)
                .map(usernames -> Type.USERNAME.valueOf(propKeyToModifierUsername.get(propKey)))
                .orElse(Type.USERNAME.nullValue());



        //build dictionary
        List<Value<Dictionary>> resultDictionaries = Lists.newArrayList();
        // Properties whose supportsAos() is false are dropped here, before filtering, so they
        // never count toward the total.
        for(AdministeredProperty adminProperty : adminProperties) {
            if(adminProperty.supportsAos()) {
                String namespaceQualifiedKey = adminProperty.getNamespaceQualifiedKey();
                // The namespace-qualified key is used both as the ID (an ADMINISTERED_PROPERTY
                // value) and as the UUID (a string), matching AdministeredPropertyRef. Name, type
                // key and display type come from the definition. Modified-at and modifier come
                // from the config lookups, and modified-at is a null timestamp when no config
                // exists for the key.
                Value<Dictionary> resultDictionary = FluentDictionary.create()
                        .put(ObjectPropertyName.ID.getParameterName(),
                                Type.ADMINISTERED_PROPERTY.valueOf(namespaceQualifiedKey))
                        .put(ObjectPropertyName.UUID.getParameterName(),
                                Type.STRING.valueOf(namespaceQualifiedKey))
                        .put(ObjectPropertyName.TYPE.getParameterName(),
                                Type.TYPE.valueOf(Type.ADMINISTERED_PROPERTY))
                        .put(ObjectPropertyName.NAME.getParameterName(),
                                Type.STRING.valueOf(adminProperty.getDisplayName()))
                        .put(ObjectPropertyName.ADMIN_CONSOLE_PROPERTY_TYPE.getParameterName(),
                                Type.STRING.valueOf(adminProperty.getPropertyTypeKey()))
                        .put(ObjectPropertyName.ADMIN_CONSOLE_PROPERTY_DISPLAY_TYPE.getParameterName(),
                                Type.STRING.valueOf(adminProperty.getDisplayType()))
                        .put(ObjectPropertyName.MODIFIED_AT.getParameterName(), getModifiedAtFn.apply(namespaceQualifiedKey))
                        .put(ObjectPropertyName.MODIFIER.getParameterName(), getModifierFn.apply(namespaceQualifiedKey))
                        .toValue();

                resultDictionaries.add(resultDictionary);
            }
        }

        AppianObjectListFacade listFacade = AppianObjectListFacade.wrap(
                resultDictionaries.toArray(new Value[resultDictionaries.size()]));
        // Filtering runs before sorting, over the full in-memory list of AOS properties.
        listFacade = listFacade.filter(criteria).sort(sortInfo);

        DictionarySubset subset = new DictionarySubset();
        subset.setValue(listFacade.getDictionaryValues());
        // The total is the size after filtering; because no paging is applied, it equals the
        // number of dictionaries in the subset.
        subset.setTotalCount(listFacade.size());

        // Results carry no search relevance and hold exactly one subset.
        return ObjectQueryResults.getForNoSearchRelevance(Lists.newArrayList(subset));
    }

    /**
     * Pairs with getTypeIds and names the one ref class this support answers for.
     */
    @Override
    public Collection<Class<? extends Ref<?, ?>>> getRefClasses() {
        return Sets.newHashSet(AdministeredPropertyRef.class);
    }
}
