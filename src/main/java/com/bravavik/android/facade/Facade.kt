/*
 * Declares Facade, a FacadeBase subclass that only its own class can instantiate.
 */
package com.bravavik.android.facade

class Facade private constructor() : FacadeBase() {
}
