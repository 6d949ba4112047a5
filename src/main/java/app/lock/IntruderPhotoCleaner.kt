/*
 * Realm transaction that deletes every intruder record whose mPhotoTime field equals the given
 * date's toString() text.
 */
package app.lock

import app.main.ui.model.IntruderRecord
import io.realm.Realm
import java.util.Date

class IntruderPhotoCleaner (private val date:Date):Realm.Transaction {

    override fun execute(realm : Realm) {
        // Query intruder records whose photo time equals the given date
        val result = realm.where(IntruderRecord::class.java).equalTo("mPhotoTime", date.toString()).findAll()
        // Deletion runs only when something matched; an empty result leaves the store untouched.
        if(result.size>0){
            result.deleteAllFromRealm()
        }

    }
}
