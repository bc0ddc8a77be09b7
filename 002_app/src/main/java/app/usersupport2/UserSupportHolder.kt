/*
 * Empty marker interface whose only member is an empty companion object.
 */
package app.usersupport2

interface UserSupportHolder {

    companion object
}
