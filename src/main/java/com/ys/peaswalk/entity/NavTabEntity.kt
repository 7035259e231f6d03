/*
 * Navigation tab record; Gson fills its snake_case fields by name in jsonToList.
 */
package com.ys.peaswalk.entity

import entity.BaseEntity

class NavTabEntity : BaseEntity() {
    var icon = ""
    var icon_pressed = ""
    var name = ""
    var path = ""
    var id = 0
    var selected = 0
    var sort = 0
    var status = 0
}
