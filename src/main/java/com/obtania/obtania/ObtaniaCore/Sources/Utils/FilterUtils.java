package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The FilterUtils class provides methods to filter a list using the provided predicate.
 * 
 * The Predicate interface is used to provide the criteria.
 * 
 * Example:
 * 
 * 	List<Obtania> findQuidds = FilterUtils.filterList(new FilterUtils.Predicate<Obtania>()
 * 	{
 * 		public boolean apply(Obtania obj)
 * 		{
 * 			if (obj.getObtaniaName().equals("Pepe"))
 * 				return true;
 * 			else
 * 				return false;
 * 		}
 * 	}, ObtaniaList);
 *   
 */
public class FilterUtils
{
	/**
	 * Criterion used by filterList and getListOfFieldValues; returns true to keep an element.
	 */
	public interface Predicate<T>
	{
		/**
		 * Apply.
		 *
		 * @param type
		 *            the type
		 * @return true, if successful
		 */
		boolean apply(T type);
	}

	/**
	 * 
	 * Iterates over the list and adds all the elements where the preciate.apply() applies.
	 * 
	 * @param predicate type T
	 * @param list T
	 * @return A new AbstractList of T with all the elements where predicate.apply(element) is true.
	 */
	public static <T> AbstractList<T> filterList(Predicate<T> predicate, AbstractList<T> list)
	{
		// Always returns a new list; a null input gives an empty list, never null.
		AbstractList<T> result = new ArrayList<T>();

		if (list != null)
		{
			for (T element : list)
			{
				if (predicate.apply(element))
				{
					result.add(element);
				}
			}
		}

		return result;
	}
	
	public static <V,T> AbstractList<V> getListOfFieldValues(AbstractList<T> fromList, IField<V,T> fieldInterface)
	{
		return getListOfFieldValues(fromList, fieldInterface, null, null, null);
	}

	/**
	 *
	 * @param fromList the list I want to build my new list from
	 * @param fieldInterface reference to an interface that can fetch the field value from an object in fromList
	 * @param predicate optional predicate to further reduce my new list
	 * @param comparator optional comparator to sort my new list
	 * @param reuse optional AbstractList<V> to reuse
	 * @param <T> type of fromList objects
	 * @param <V> type of field values
	 * @return The reference to reuse (if supplied) or a new V array list with all the field values.
	 */
	public static <V,T> AbstractList<V> getListOfFieldValues(AbstractList<T> fromList,
															 IField<V,T> fieldInterface,
															 Predicate<V> predicate,
															 Comparator<V> comparator,
															 AbstractList<V> reuse)
	{
		if (fieldInterface == null)
			throw new RuntimeException("getListOfFieldValues called with null IField interface.");
		
		ArrayList<V> listOfFieldV = null;
		if (reuse == null)
			listOfFieldV = new ArrayList<V>();
		else
			listOfFieldV = (ArrayList<V>) reuse;
		
		if (fromList == null)
			return listOfFieldV;
		
		for (T obj : fromList)
		{
			V field = fieldInterface.getFieldValue(obj);
			// A null predicate keeps every value, including nulls returned by the field getter.
			if (predicate == null || predicate.apply(field))
			{
				listOfFieldV.add(field);
			}
		}
		
		if (comparator != null)
		{
			// Sorting covers the whole list, including entries already in reuse.
			Collections.sort(listOfFieldV, comparator);
		}
		
		return listOfFieldV;
	}
}
