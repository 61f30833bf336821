/*
 * Gives DataEntity a User payload, so user replies parse into a User.
 */
package app.account.api

import com.velnofen.torvarel.common.network.DataEntity
import com.velnofen.torvarel.user.User

class UserEntity : DataEntity<User>() {
}
