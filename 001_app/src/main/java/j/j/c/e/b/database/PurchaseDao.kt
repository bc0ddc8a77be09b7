package j.j.c.e.b.database

import androidx.room.Dao
import androidx.room.Query
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * findByProductIdAndState returns only the newest match, the one with the highest id, or null.
 */
@Dao
abstract class PurchaseDao {
    @Query("SELECT * FROM purchases WHERE id = :id")
    abstract suspend fun findById(id: Long): Purchase?

    @Query("SELECT * FROM purchases WHERE pId = :productId AND prS = :processorState ORDER BY id DESC LIMIT 1")
    abstract suspend fun findByProductIdAndState(productId: String, processorState: ProcessorState): Purchase?

    @Query("SELECT * FROM purchases")
    abstract suspend fun findAll(): List<Purchase>
}
