package app.billing.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * findLatestByProductAndState treats the highest id as the latest row and compares the state by
 * its stored ordinal. getAll returns an empty list for an empty table, and delete(id) on a missing
 * row changes nothing. insert returns the new row id and, with Room's default abort strategy,
 * throws on a primary key clash.
 */
@Dao
internal abstract class PurchaseDao {

    /**
     * Returns a list of all purchases.
     */
    @Query(value = "SELECT * FROM purchases")
    abstract suspend fun getAll(): List<Purchase>

    /**
     * Finds a purchase with the given ID.
     *
     * @param id The ID to find.
     * @return A purchase with given ID, otherwise null.
     */
    @Query(value = "SELECT * FROM purchases WHERE id = :id")
    abstract suspend fun findById(id: Long): Purchase?

    /**
     * Finds the latest purchase with given product ID and state.
     *
     * @param productId Unique product ID to find.
     * @param processorState State of the purchase.
     * @return A purchase with the given product ID and state.
     */
    @Query(value = "SELECT * FROM purchases WHERE pId = :productId AND prS = :processorState ORDER BY id DESC LIMIT 1")
    abstract suspend fun findLatestByProductAndState(productId: String, processorState: ProcessorState): Purchase?

    /**
     * Inserts a new purchase.
     *
     * @param purchase Purchase to be inserted.
     * @return A row ID of inserted purchase.
     */
    @Insert
    abstract suspend fun insert(purchase: Purchase): Long

    /**
     * Updates an existing purchase.
     *
     * @param purchase Purchase to be updated.
     */
    @Update
    abstract suspend fun update(purchase: Purchase)

    /**
     * Deletes a purchase with given ID.
     *
     * @param id Row ID of the purchase to be deleted.
     */
    @Query(value = "DELETE FROM purchases WHERE id = :id")
    abstract suspend fun delete(id: Long)

    /**
     * Deletes all purchases from the given list.
     *
     * @param purchases List of purchases to be deleted.
     */
    @Delete
    abstract suspend fun delete(purchases: List<Purchase>)
}
