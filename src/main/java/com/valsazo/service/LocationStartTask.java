/*
 * Runnable from requestCityList that starts the one-shot location request through startLocation.
 */
package com.valsazo.service;

class LocationStartTask
        implements Runnable
{

    LocationStartTask(LocationService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.startLocation();
    }

    final LocationService service;
}
