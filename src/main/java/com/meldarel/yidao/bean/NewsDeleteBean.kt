/*
 * Declares a type with no fields or members, so it carries no data.
 */
package com.meldarel.yidao.bean

class NewsDeleteBean
