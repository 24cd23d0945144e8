package com.meldarel.yidao.bean.db

import com.meldarel.yidao.base.MyApp
import com.meldarel.yidao.bean.KeywordBean
import com.meldarel.yidao.bean.UserBean
import com.meldarel.yidao.util.SpUtils

/**
 * Opens the "user.db" greenDAO database once, when this object is first used, and hands out the
 * user and keyword DAOs. The current user id is not kept in the database but in SpUtils under the
 * "userId" key. getCurrentUser caches the first loaded user row in memory until deleteAllUser
 * clears the cache, the user table and the stored id together. Keyword writes go through update,
 * which skips any keyword whose content is already stored.
 */
object DBManager {
    val TAG = "DBManager"
    private val USER_ID = "userId"
    lateinit var userDao: UserBeanDao
        private set
    private lateinit var keywordBeanDao: KeywordBeanDao
    /**
     * Cache filled by getCurrentUser and reset only by deleteAllUser.
     */
    private var user: UserBean? = null
    // Property forms for Kotlin callers; other JVM names keep the functions below for Java.
    val currentUser: UserBean? @JvmName("currentUser") get() = getCurrentUser()
    /**
     * Backed by SpUtils, so it outlives the user table and is reset by deleteAllUser.
     */
    var userId: Long @JvmName("userId") get() = getUserId()
        @JvmName("userId") set(value) = setUserId(value)

    init {
        val devOpenHelper = DaoMaster.DevOpenHelper(MyApp.context, "user.db")
        //创建操作数据库的实体对象
        val database = devOpenHelper.writableDb
        //获取管理数据库的实体对象
        val daoMaster = DaoMaster(database)
        //获取session
        val session: DaoSession = daoMaster.newSession()
        //通过session获取操作的dao对象
        userDao = session.userBeanDao
        keywordBeanDao = session.keywordBeanDao
    }

    fun getKeywordDao(): KeywordBeanDao {
        return keywordBeanDao
    }


    fun deleteAllUser() {
        // Clearing the cache makes the next getCurrentUser reload from the now empty table and
        // return null.
        user = null
        userDao.deleteAll()
        setUserId(0)
    }

    fun setUserId(id: Long) {
        SpUtils.putLong(USER_ID, id)
    }

    fun update(userBean: UserBean) {
        userDao.update(userBean)
    }

    /**
     * Inserts only new content; the new row's userId becomes the stored count plus one, so with 3
     * keywords stored it gets 4.
     */
    fun update(keywordBean: KeywordBean) {
        try{
            val keywords = getAllKeyword()
            if (keywords != null) {
                //已经存在相同数据？
                var exit = false
                for (bean: KeywordBean in keywords) {
                    if (bean.content == keywordBean.content) {
                        exit = true
                    }
                }
                if (!exit) {
                    //数据不存在将 重新设置userId并插入数据库
                    keywordBean.userId = (keywords.size + 1).toLong()
                    keywordBeanDao.insert(keywordBean)
                }
            } else {
                // With no list loaded, the keyword is inserted without setting userId.
                keywordBeanDao.insert(keywordBean)
            }
        }catch (e:Exception){

        }
    }

    fun getAllKeyword(): MutableList<KeywordBean>? {
        return keywordBeanDao.loadAll()
    }

    fun deleteAllKeyword() {
        keywordBeanDao.deleteAll()
    }

    /**
     * Returns the cached user if present, else caches and returns the first loaded row, or null
     * when the table is empty.
     */
    fun getCurrentUser(): UserBean? {
        if (user != null) {
            return user
        }
        val users = userDao.loadAll()
        if (users != null && users.size > 0) {
            user = users[0]
            return user
        } else {
            return null
        }
    }

    fun getUserId(): Long {
        // Returns 0 when no id has been stored; deleteAllUser also writes 0.
        return SpUtils.getLong(USER_ID, 0)
    }
}
