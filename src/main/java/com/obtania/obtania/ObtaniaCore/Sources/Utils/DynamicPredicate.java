/*
 * Gives FilterUtils predicates a single value of type D, captured at construction, to test
 * against; the nested predicate accepts users whose identifier differs from the stored Integer.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import com.obtania.obtania.models.realm.User;

public abstract class DynamicPredicate<T, D> implements FilterUtils.Predicate<T> {

	D data;

	public DynamicPredicate(D data) {
		this.data = data;
	}

	public static class UserIdentifierNotEqualPredicate extends DynamicPredicate<User, Integer> {

		public UserIdentifierNotEqualPredicate(Integer data) {
			super(data);
		}

		@Override
		public boolean apply(User user) {
			return user.identifier != data.intValue();
		}
	}
}
