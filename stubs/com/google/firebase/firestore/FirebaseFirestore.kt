// Stand-in for Cloud Firestore, whose library Maven Central does not serve and whose server can't
// be had here. A collection's documents are a JSON object (document id to its fields) in
// <collection>.json, in the folder that the system property "firestore.dir" names. Filters and
// ordering run on those documents; with no such setting or file, get() fails as it does when the
// server is unreachable.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

private val gson = Gson()

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String) = Query(collectionPath, emptyList(), null)

    companion object {
        const val DIR_SETTING = "firestore.dir"

        @JvmStatic
        fun getInstance() = FirebaseFirestore()
    }
}

class Query internal constructor(
    private val collectionPath: String,
    private val filters: List<Pair<String, JsonElement>>,
    private val order: Pair<String, Direction>?
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) =
        Query(collectionPath, filters + (field to gson.toJsonTree(value)), order)

    /**
     * A second orderBy replaces the first here; real Firestore chains them and sorts by each field
     * in turn.
     */
    fun orderBy(field: String, direction: Direction) = Query(collectionPath, filters, field to direction)

    /**
     * The task is already complete when it is returned, unlike the real get(), which completes
     * after the read.
     */
    fun get(): Task<QuerySnapshot> = try {
        val dir = System.getProperty(FirebaseFirestore.DIR_SETTING)
            ?: error("${FirebaseFirestore.DIR_SETTING} is not set")
        val collection = JsonParser.parseString(File(dir, "$collectionPath.json").readText()).asJsonObject
        var documents = collection.entrySet()
            .map { (id, fields) -> DocumentSnapshot(id, fields.asJsonObject) }
            .filter { document -> filters.all { (field, value) -> document.fields.get(field) == value } }
        order?.let { (field, direction) ->
            // As in Firestore, a document that lacks the ordering field is left out.
            val ascending = documents.filter { it.fields.has(field) }.sortedWith(compareBy(valueOrder) { it.fields.get(field) })
            documents = if (direction == Direction.ASCENDING) ascending else ascending.reversed()
        }
        Tasks.forResult(QuerySnapshot(documents))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private companion object {
        // Firestore's order of value types: null, booleans, numbers, strings.
        fun typeRank(value: JsonElement) = when {
            value.isJsonNull -> 0
            !value.isJsonPrimitive -> 4
            value.asJsonPrimitive.isBoolean -> 1
            value.asJsonPrimitive.isNumber -> 2
            else -> 3
        }

        val valueOrder = compareBy<JsonElement>(
            { typeRank(it) },
            { if (typeRank(it) == 2) it.asDouble else null },
            { if (it.isJsonPrimitive) it.asString else it.toString() })
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val isEmpty: Boolean
        get() = documents.isEmpty()
}

class DocumentSnapshot internal constructor(val id: String, internal val fields: JsonObject) {
    fun <T> toObject(valueType: Class<T>): T? = gson.fromJson(fields, valueType)
}
