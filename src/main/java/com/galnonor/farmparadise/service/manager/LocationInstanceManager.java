/*
 * Declares an empty class with no fields or methods.
 */
package com.galnonor.farmparadise.service.manager;

public class LocationInstanceManager {

}
