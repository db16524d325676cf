package com.obtania.obtania.classes.components.quiddsmartlivedata

/**
 * Used with [ObtaniaSmartNetworkLiveData] [customParser]
 *
 * @param ResultType
 */
interface ObtaniaSmartApiParser<ResultType> {
	/**
	 * The returned value is posted in place of the raw results, so returning the input unchanged
	 * keeps the response as it came.
	 */
	fun parseResult(result: ResultType): ResultType
}
