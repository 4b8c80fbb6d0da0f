/*
 * Carries an optional payload alongside a success flag and message.
 */
package com.galbeto.ralmenix.lib_commons.model

data class ResponseWrapper<T>(val data: T?,val isSuccess:Boolean,val msg:String) {
}
