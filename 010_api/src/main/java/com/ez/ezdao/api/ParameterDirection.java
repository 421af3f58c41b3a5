/*
 * Direction of a stored-procedure parameter, as carried by ParameterInfo.
 */
package com.ez.ezdao.api;

public enum ParameterDirection
{
    Input,
    Output,
    InputOutput,
}
