/*
 * Data holder describing one route: path, name, target component class and properties.
 */
package com.zm.common.router

data class RouterMeta (var path: String?, var name: String?, var component: Class<*>?, var props: Map<String, *>)
