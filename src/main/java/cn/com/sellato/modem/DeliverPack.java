/*
 * Declares DeliverPack as an empty class with no fields or methods.
 */
package cn.com.sellato.modem;

public class DeliverPack {}
