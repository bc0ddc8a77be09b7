/*
 * Declares UserSupportData, a class with no properties or methods.
 */
package app.usersupport.data

class UserSupportData
