/*
 * Declares an empty interface that has only a companion object.
 */
package app.usersupport.dialog

interface UserSupportModule {
    companion object
}
