/*
 * Declares the Room queries that find, insert, update and delete rows in the purchases table. Each
 * lookup by product returns only the newest matching row, which is the one with the highest id.
 * Each single-column update targets one id and returns the number of rows changed, so 0 means no
 * row had that id. Enum parameters are bound as the ordinals that the converters produce.
 */
package j.j.c.e.b.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

@Dao
abstract class PurchaseDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM purchases WHERE id = :id")
    abstract suspend fun findById(id: Long): Purchase?

    @Query("SELECT * FROM purchases WHERE pId = :productId AND prS = :processorState ORDER BY id DESC LIMIT 1")
    abstract suspend fun findByProductIdAndState(productId: String, processorState: ProcessorState): Purchase?

    @Query("SELECT * FROM purchases")
    abstract suspend fun findAll(): List<Purchase>

    /**
     * Ignores both states, so the row it returns may be Expired.
     */
    @Query("SELECT * FROM purchases WHERE pId = :productId ORDER BY id DESC LIMIT 1")
    abstract suspend fun findByProductId(productId: String): Purchase?

    @Query("SELECT * FROM purchases WHERE pId = :productId AND t = :token ORDER BY id DESC LIMIT 1")
    abstract suspend fun findByProductIdAndToken(productId: String, token: String?): Purchase?

    @Query("SELECT EXISTS(SELECT 1 FROM purchases WHERE vS = :verificationState)")
    abstract suspend fun hasPurchase(verificationState: VerificationState): Boolean

    /**
     * Returns the row id generated for the new purchase.
     */
    @Insert
    abstract suspend fun insert(purchase: Purchase): Long

    /**
     * Matches the row by the entity's primary key and changes nothing if that key is absent.
     */
    @Update
    abstract suspend fun update(purchase: Purchase)

    @Delete
    abstract suspend fun deletePurchases(purchases: List<Purchase>)

    @Query("DELETE FROM purchases WHERE id = :id")
    abstract suspend fun deleteById(id: Long)

    @Query("UPDATE purchases SET prS = :processorState WHERE id = :id")
    abstract suspend fun updateState(processorState: ProcessorState, id: Long): Int

    @Query("UPDATE purchases SET vS = :verificationState WHERE id = :id")
    abstract suspend fun updateVerificationState(verificationState: VerificationState, id: Long): Int

    /**
     * This overload also replaces the stored verification data. Passing null clears the column,
     * because the converter maps null to null.
     */
    @Query("UPDATE purchases SET vS = :verificationState, vD = :verificationData WHERE id = :id")
    abstract suspend fun updateVerificationState(
        verificationState: VerificationState,
        verificationData: PurchaseVerificationDataImpl?,
        id: Long
    ): Int
}
