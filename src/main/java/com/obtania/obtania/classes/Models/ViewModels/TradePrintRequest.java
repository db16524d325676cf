/*
 * Model class with no fields, exposing only a public no-argument constructor.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

public class TradePrintRequest
{
    public TradePrintRequest() { }
}
