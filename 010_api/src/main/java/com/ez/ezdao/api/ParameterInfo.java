package com.ez.ezdao.api;

/**
 * Parameterization of stored procedure or other sql command.
 */
public class ParameterInfo
{
    private final ParameterDirection direction;
    private final Integer sqlType;

    /**
     * sqlType may be null, meaning no type was given. The direction is required.
     */
    private ParameterInfo(ParameterDirection direction, Integer sqlType)
    {
        if (direction == null)
            throw new IllegalArgumentException("direction");
        this.direction = direction;
        this.sqlType = sqlType;
    }

    public ParameterDirection getDirection()
    {
        return this.direction;
    }

    public Integer getSqlType()
    {
        return this.sqlType;
    }


    /**
     * Creates new parameter info.
     * @param direction of parameter
     * @param sqlType of parameter
     * @return new instance
     */
    public static ParameterInfo newParam(ParameterDirection direction, int sqlType)
    {
        return new ParameterInfo(direction, sqlType);
    }

    /**
     * Creates new parameter info without sql type.
     * @param direction of parameter
     * @return new instance
     */
    public static ParameterInfo newParam(ParameterDirection direction)
    {
        return new ParameterInfo(direction, null);
    }

}
