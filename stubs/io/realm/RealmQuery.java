// Stand-in for Realm Java's io.realm.RealmQuery: conditions on the stored objects' fields (paths such as
// "channel.title" go through links, and through lists as "any"), groups, or/not, sort, distinct, limit.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Function<List<E>, List<E>>> steps = new ArrayList<>();
    private boolean negateNext;

    /** source: the rows to search, or null for the whole class. */
    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source != null ? source : () -> (List<E>) realm.table(clazz);
        groups.push(new Group(false));
    }

    /** Conditions joined by and, branches joined by or. */
    private static final class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            branches.add(new ArrayList<>());
        }

        boolean test(Object object) {
            for (List<Predicate<Object>> branch : branches) {
                boolean all = true;
                for (Predicate<Object> p : branch) if (!(all = p.test(object))) break;
                if (all) return !negated;
            }
            return negated;
        }
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        Group group = groups.peek();
        group.branches.get(group.branches.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> on(String path, Predicate<Object> test) {
        checkPath(path);
        return add(o -> {
            for (Object v : values(o, path)) if (test.test(v)) return true;
            return false;
        });
    }

    /**
     * Only checks that each field on the path exists, not its type, unlike Realm Java, which
     * throws IllegalArgumentException when the value given does not fit the field's type. Here a
     * mismatched value simply never matches.
     */
    private void checkPath(String path) {
        Class<?> type = clazz;
        for (String name : path.split("\\.")) {
            Field f = Realm.field(type, name);
            type = f.getType() == RealmList.class
                    ? (Class<?>) ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments()[0]
                    : f.getType();
        }
    }

    /** The values at the end of a path; a list on the way gives one value per element. */
    static List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    next.add(null);
                    continue;
                }
                Object v = Realm.get(Realm.field(o.getClass(), names[i]), o);
                if (v instanceof RealmList && i < names.length - 1) next.addAll((RealmList<?>) v);
                else next.add(v);
            }
            current = next;
        }
        return current;
    }

    static boolean same(Object value, Object wanted, boolean caseSensitive) {
        if (value == null || wanted == null) return value == wanted;
        if (value instanceof Number && wanted instanceof Number) return compare(value, wanted) == 0;
        if (!caseSensitive && value instanceof String) return ((String) value).equalsIgnoreCase((String) wanted);
        return value.equals(wanted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private RealmQuery<E> compareTo(String path, Object wanted, Predicate<Integer> test) {
        return on(path, v -> v != null && !(v instanceof RealmList) && test.test(compare(v, wanted)));
    }

    /**
     * Case folding uses String.toLowerCase in the default locale, for any script. Realm Java folds
     * only Latin-1 letters, so results can differ for other text.
     */
    private RealmQuery<E> text(String path, String wanted, Case casing, BiPredicate<String, String> test) {
        boolean sensitive = casing == Case.SENSITIVE;
        String w = sensitive ? wanted : wanted.toLowerCase();
        return on(path, v -> v instanceof String && test.test(sensitive ? (String) v : ((String) v).toLowerCase(), w));
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) { return equalTo(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return on(fieldName, v -> same(v, value, casing == Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Long value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Short value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Byte value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Double value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Float value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> equalTo(String fieldName, Date value) { return on(fieldName, v -> same(v, value, true)); }

    public RealmQuery<E> notEqualTo(String fieldName, String value) { return notEqualTo(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return on(fieldName, v -> !same(v, value, casing == Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return on(fieldName, v -> !same(v, value, true)); }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return on(fieldName, v -> !same(v, value, true)); }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return on(fieldName, v -> !same(v, value, true)); }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) { return on(fieldName, v -> !same(v, value, true)); }

    public RealmQuery<E> in(String fieldName, String[] values) { return in(fieldName, values, Case.SENSITIVE); }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) { return anyOf(fieldName, values, casing == Case.SENSITIVE); }

    public RealmQuery<E> in(String fieldName, Integer[] values) { return anyOf(fieldName, values, true); }

    public RealmQuery<E> in(String fieldName, Long[] values) { return anyOf(fieldName, values, true); }

    public RealmQuery<E> in(String fieldName, Boolean[] values) { return anyOf(fieldName, values, true); }

    public RealmQuery<E> in(String fieldName, Double[] values) { return anyOf(fieldName, values, true); }

    private RealmQuery<E> anyOf(String fieldName, Object[] values, boolean caseSensitive) {
        if (values == null) throw new IllegalArgumentException("Non-null 'values' required for 'in' queries.");
        return on(fieldName, v -> {
            for (Object w : values) if (same(v, w, caseSensitive)) return true;
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) { return compareTo(fieldName, value, c -> c > 0); }

    public RealmQuery<E> greaterThan(String fieldName, long value) { return compareTo(fieldName, value, c -> c > 0); }

    public RealmQuery<E> greaterThan(String fieldName, double value) { return compareTo(fieldName, value, c -> c > 0); }

    public RealmQuery<E> greaterThan(String fieldName, float value) { return compareTo(fieldName, value, c -> c > 0); }

    public RealmQuery<E> greaterThan(String fieldName, Date value) { return compareTo(fieldName, value, c -> c > 0); }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) { return compareTo(fieldName, value, c -> c >= 0); }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) { return compareTo(fieldName, value, c -> c >= 0); }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) { return compareTo(fieldName, value, c -> c >= 0); }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) { return compareTo(fieldName, value, c -> c >= 0); }

    public RealmQuery<E> lessThan(String fieldName, int value) { return compareTo(fieldName, value, c -> c < 0); }

    public RealmQuery<E> lessThan(String fieldName, long value) { return compareTo(fieldName, value, c -> c < 0); }

    public RealmQuery<E> lessThan(String fieldName, double value) { return compareTo(fieldName, value, c -> c < 0); }

    public RealmQuery<E> lessThan(String fieldName, float value) { return compareTo(fieldName, value, c -> c < 0); }

    public RealmQuery<E> lessThan(String fieldName, Date value) { return compareTo(fieldName, value, c -> c < 0); }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) { return compareTo(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) { return compareTo(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) { return compareTo(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) { return compareTo(fieldName, value, c -> c <= 0); }

    public RealmQuery<E> contains(String fieldName, String value) { return contains(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) { return beginsWith(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) { return endsWith(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::endsWith);
    }

    public RealmQuery<E> isNull(String fieldName) { return on(fieldName, Objects::isNull); }

    public RealmQuery<E> isNotNull(String fieldName) { return on(fieldName, Objects::nonNull); }

    /**
     * A field that is neither a String nor a list never counts as empty here, not even an empty
     * byte array. Realm Java also accepts binary fields and throws for fields of other types.
     */
    public RealmQuery<E> isEmpty(String fieldName) {
        return on(fieldName, v -> v instanceof String ? ((String) v).isEmpty() : v instanceof List && ((List<?>) v).isEmpty());
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return on(fieldName, v -> !(v instanceof String ? ((String) v).isEmpty() : v instanceof List && ((List<?>) v).isEmpty()));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("Missing beginGroup()");
        Group group = groups.pop();
        return add(group::test);
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        group.branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    // ---- ordering ----

    public RealmQuery<E> sort(String fieldName) { return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING}); }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) { return sort(new String[]{fieldName}, new Sort[]{sortOrder}); }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    /**
     * Arrays of unequal length are not rejected. A shorter sortOrders throws
     * ArrayIndexOutOfBoundsException, and extra orders are ignored. Realm Java throws
     * IllegalArgumentException when the lengths differ.
     */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        for (String name : fieldNames) checkPath(name);
        Comparator<Object> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            String name = fieldNames[i];
            Comparator<Object> by = (a, b) -> compare(values(a, name).get(0), values(b, name).get(0));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? by.reversed() : by);
        }
        Comparator<Object> sorting = order;
        steps.add(rows -> {
            List<E> sorted = new ArrayList<>(rows);
            sorted.sort(sorting);
            return sorted;
        });
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        List<String> names = new ArrayList<>();
        names.add(fieldName);
        names.addAll(Arrays.asList(remainingFieldNames));
        for (String name : names) checkPath(name);
        steps.add(rows -> {
            Set<List<Object>> seen = new java.util.HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                List<Object> key = new ArrayList<>();
                for (String name : names) key.add(values(row, name).get(0));
                if (seen.add(key)) kept.add(row);
            }
            return kept;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        steps.add(rows -> rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows);
        return this;
    }

    // ---- running it ----

    /** The query as it stands now, run again on each call. */
    private Supplier<List<E>> frozen() {
        if (groups.size() > 1) throw new UnsupportedOperationException("Missing endGroup()");
        Group conditions = groups.peek();
        List<Function<List<E>, List<E>>> ordering = new ArrayList<>(steps);
        return () -> {
            List<E> rows = new ArrayList<>();
            for (E row : source.get()) if (conditions.test(row)) rows.add(row);
            for (Function<List<E>, List<E>> step : ordering) rows = step.apply(rows);
            return rows;
        };
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, frozen());
    }

    /** Loaded on this thread's next looper turn, when the listeners hear of it. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.loaded = false;
        new Realm.Listener<>(null).post(results::loaded);
        return results;
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = frozen().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Never null: with no match the object is invalid once loaded. */
    public E findFirstAsync() {
        E first = findFirst();
        if (first == null) {
            first = Realm.newInstance(clazz);
            Realm.MANAGED.put(first, realm);
            Realm.DELETED.add(first);
        }
        E object = first;
        RealmObject.PENDING.add(object);
        new Realm.Listener<>(null).post(() -> RealmObject.loaded(object));
        return object;
    }

    public long count() {
        realm.checkOpen();
        return frozen().get().size();
    }

    public Number sum(String fieldName) { return findAll().sum(fieldName); }

    public Number max(String fieldName) { return findAll().max(fieldName); }

    public Number min(String fieldName) { return findAll().min(fieldName); }

    public double average(String fieldName) { return findAll().average(fieldName); }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public Realm getRealm() {
        return realm;
    }
}
